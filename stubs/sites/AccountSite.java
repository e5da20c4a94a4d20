/*
 * Accepts only one fixed account per service (MGTV_USER, PPTV_USER, SUNING_USER), so any other
 * name or password is refused, unlike the real sign-in services, which have many users; each
 * ticket or token is built from the user name's hashCode, so every login of a user gets the same
 * one.
 */
package sites;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONObject;

import sites.StandIn.Request;
import sites.StandIn.Response;

/** Stand-in for the sites' sign-in services: MGTV's key and login (https) and ticket check (mobile.api.hunantv.com), PPTV's and Suning's login and token check (https api.passport.pptv.com), with one test account each. */
final class AccountSite implements StandIn.Site {
    /** name, password, nickname */
    static final String[] MGTV_USER = {"mango", "mango-pass", "芒果用户"};
    static final String[] PPTV_USER = {"pp", "pp+pass&1%"};
    static final String[] SUNING_USER = {"sn", "sn-pass"};

    private final KeyPair rsa;

    AccountSite() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ticket that a login of this user gets. */
    static String ticketOf(String user) {
        return "T" + Integer.toHexString(user.hashCode());
    }

    static boolean validMgtvTicket(String ticket) {
        return ticketOf(MGTV_USER[0]).equals(ticket);
    }

    /** The token that a login of this PPTV or Suning user gets. */
    static String tokenOf(String user) {
        return "pp" + Integer.toHexString(user.hashCode());
    }

    static boolean validPptvToken(String user, String token) {
        return (PPTV_USER[0].equals(user) || SUNING_USER[0].equals(user)) && tokenOf(user).equals(token);
    }

    @Override
    public Response answer(Request r) throws Exception {
        if ("mobile.api.hunantv.com".equals(r.host())) {
            switch (r.path()) {
                case "/mobile/getRsaKey":
                    String body = Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(rsa.getPublic().getEncoded());
                    return new Response(200, "text/plain", ("-----BEGIN PUBLIC KEY-----\n" + body
                            + "\n-----END PUBLIC KEY-----\n").getBytes(StandardCharsets.UTF_8));
                case "/v1/user/login":
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                    String password = new String(cipher.doFinal(Base64.getDecoder().decode(r.param("password"))), StandardCharsets.UTF_8);
                    if (MGTV_USER[0].equals(r.param("username")) && MGTV_USER[1].equals(password)) {
                        return Response.json(new JSONObject().put("data", new JSONObject()
                                .put("ticket", ticketOf(MGTV_USER[0])).put("nickname", MGTV_USER[2])));
                    }
                    return Response.json(new JSONObject().put("data", new JSONObject()).put("err_msg", "用户名或密码错误"));
                case "/mobile/checkTicketState":
                    if (validMgtvTicket(r.param("ticket"))) {
                        return Response.json(new JSONObject().put("data", new JSONObject().put("ticketState", 1)));
                    }
                    return Response.json(new JSONObject().put("data", new JSONObject().put("ticketState", 0)).put("msg", "ticket已失效"));
                default:
                    return null;
            }
        }
        if (!"api.passport.pptv.com".equals(r.host())) return null;
        String user = r.param("username");
        switch (r.path()) {
            case "/v3/cookies/query.do":
                boolean valid = validPptvToken(user, r.param("token"));
                return Response.json(new JSONObject().put("errorCode", valid ? 0 : 1)
                        .put("message", URLEncoder.encode(valid ? "用户" + user : "token已失效", "UTF-8")));
            case "/pptvExLogin.do":
                return login(PPTV_USER, user, r.param("password"));
            case "/suningExLogin.do":
                return login(SUNING_USER, user, r.param("password"));
            default:
                return null;
        }
    }

    private static Response login(String[] account, String user, String password) throws Exception {
        if (account[0].equals(user) && account[1].equals(password)) {
            return Response.json(new JSONObject().put("errorCode", 0).put("result", new JSONObject()
                    .put("token", tokenOf(user)).put("userprofile", new JSONObject().put("username", URLEncoder.encode(user, "UTF-8")))));
        }
        return Response.json(new JSONObject().put("errorCode", 5).put("message", URLEncoder.encode("用户名或密码错误", "UTF-8")));
    }
}
