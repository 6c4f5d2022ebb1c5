/*
 * Maps three POST endpoints to FileHandler methods; the before filter runs
 * Authenticator.isAuthenticated ahead of each /saveFile request, while listing and loading have no
 * check.
 */
package de.daltalia.wa.server.filechooser;

import atheannotations.register.RegisterRoutes;

import de.daltalia.wa.server.authentication.Authenticator;

import spark.Spark;

public class Routes {
	
	@RegisterRoutes
	public static void registerRoutes() {
		Spark.post("/loadFileList", FileHandler::loadFileList);
		Spark.post("/loadFile", FileHandler::loadFile);
		Spark.post("/saveFile", FileHandler::saveFile);
		Spark.before("/saveFile", Authenticator::isAuthenticated);
		System.out.println("registered routes from filechooser view");
	}

}
