package sites;

import sites.StandIn.Request;
import sites.StandIn.Response;

/**
 * Stand-in for a file host that the URL prober (SearchFragment) tries numbered addresses on
 * (cdn.probe.example): a few paths exist, one of them answers with a redirect, the rest 404.
 */
final class ProbeSite implements StandIn.Site {
    static final String[] FILES = {"/v/07.mp4", "/v/12.mp4"};

    @Override
    public Response answer(Request r) {
        if (!"cdn.probe.example".equals(r.host())) return null;
        for (String f : FILES) if (f.equals(r.path())) return Response.bytes(new byte[16]);
        if ("/v/7.mp4".equals(r.path())) {
            Response moved = Response.status(302);
            moved.location = "http://cdn.probe.example/v/07.mp4";
            return moved;
        }
        return Response.status(404);
    }
}
