package de.daltalia.wa.server.authentication;

import spark.Request;
import spark.Response;
import spark.Spark;

/**
 * STAND-IN for the sign-in of the annotation web server, which is not part of this project and is
 * not rebuilt here: a request carrying a "user" parameter that is a plain name (no path separator,
 * not "." or "..") signs that name into the session, without any password; a request with another
 * "user" or with no signed-in user is halted with 401.
 */
public class Authenticator {

    public static void isAuthenticated(Request request, Response response) {
        String user = request.queryParams("user");
        if (user != null && !user.isEmpty()) {
            if (!user.matches("[^/\\\\]+") || user.equals(".") || user.equals("..")) {
                Spark.halt(401, "not signed in");
            }
            request.session(true).attribute("user", user);
        }
        if (request.session().attribute("user") == null) {
            Spark.halt(401, "not signed in");
        }
    }
}
