/*
 * Registers the terminology endpoints with Spark, each delegating to a static TerminologyHandler
 * method: new, load, save and both execute routes are POST, and download is GET.
 */
package de.daltalia.wa.server.terminology;

import atheannotations.register.RegisterRoutes;

import spark.Spark;

public class Routes {
	
	@RegisterRoutes
	public static void registerRoutes() {
		Spark.post("/newTerminology", TerminologyHandler::newTerminology);
		Spark.post("/loadTerminology", TerminologyHandler::loadTerminology);
		Spark.post("/saveTerminology", TerminologyHandler::saveTerminology);
		Spark.get("/downloadTerminology", TerminologyHandler::downloadTerminology);
		Spark.post("/executeTerminology", TerminologyHandler::executeTerminology);
		Spark.post("/executeTerminologyOnFolder", TerminologyHandler::executeTerminologyOnFolder);
		System.out.println("registered routes from terminology view");
	}

}
