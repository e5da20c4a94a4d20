package sites;

import sites.StandIn.Request;
import sites.StandIn.Response;

final class AccountSite implements StandIn.Site {
    @Override
    public Response answer(Request r) {
        return null; // TODO
    }
}
