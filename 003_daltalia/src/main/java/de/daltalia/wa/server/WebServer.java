package de.daltalia.wa.server;

import atheannotations.register.RegisterRoutes;

import de.daltalia.wa.server.constants.ServerConstants;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import spark.Spark;

/**
 * Starts the annotation web server: Spark on 127.0.0.1 and the port given as first argument
 * (default 4567), the documents folder of the default user, and the routes of every method of
 * this package annotated with RegisterRoutes (static ones directly, others on a new instance).
 */
public class WebServer {

    public static void main(String[] args) throws Exception {
        Spark.ipAddress("127.0.0.1");
        Spark.port(args.length > 0 ? Integer.parseInt(args[0]) : 4567);
        new File(ServerConstants.docLocation, "default").mkdirs();
        for (String className : classNames(WebServer.class.getPackage().getName())) {
            Class<?> type = Class.forName(className, false, WebServer.class.getClassLoader());
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(RegisterRoutes.class)) {
                    method.invoke(Modifier.isStatic(method.getModifiers()) ? null : type.getDeclaredConstructor().newInstance());
                }
            }
        }
        Spark.awaitInitialization();
        System.out.println("Annotation web server listening on 127.0.0.1:" + Spark.port());
    }

    /** The top-level classes of a package and its subpackages, from the folder or jar holding this class. */
    private static List<String> classNames(String packageName) throws Exception {
        Path root = Paths.get(WebServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        String prefix = packageName.replace('.', '/');
        List<String> entries = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                files.map(file -> root.relativize(file).toString().replace(File.separatorChar, '/')).forEach(entries::add);
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                jar.stream().map(JarEntry::getName).filter(name -> name.startsWith(prefix)).forEach(entries::add);
            }
        }
        return entries.stream().filter(name -> name.endsWith(".class") && !name.contains("$"))
                .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.'))
                .sorted().collect(Collectors.toList());
    }
}
