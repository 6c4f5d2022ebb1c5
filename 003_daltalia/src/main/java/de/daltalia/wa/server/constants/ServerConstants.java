/*
 * Creates the "docs" and "tmp" directories, relative to the working directory, when the class
 * loads if either is missing or not a directory; mkdir's result is not checked.
 */
package de.daltalia.wa.server.constants;

import java.io.File;

public class ServerConstants {


    public static final File docLocation =
            new File("docs");

    public static final File tmpLocation =
            new File("tmp");

    static{
        if (!docLocation.exists() || !docLocation.isDirectory()){
            docLocation.mkdir();
        }
        if (!tmpLocation.exists() || !tmpLocation.isDirectory()){
            tmpLocation.mkdir();
        }
    }
}
