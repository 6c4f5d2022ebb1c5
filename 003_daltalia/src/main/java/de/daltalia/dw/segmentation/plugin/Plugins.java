/*
 * Finds every SegmentationPlugin implementation through ServiceLoader on the first executePlugins
 * call and keeps only their classes in a static list. Each later call builds a fresh instance of
 * each class and runs doWork on the given CAS, so plugins share no state between calls.
 */
package de.daltalia.dw.segmentation.plugin;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.ServiceLoader;

import org.apache.uima.cas.CAS;

public class Plugins {
	
	private static List<Class<? extends SegmentationPlugin>> plugins = null;

	private static void loadPlugins() {
		List<Class<? extends SegmentationPlugin>> res = new LinkedList<Class<? extends SegmentationPlugin>>();
		
		ServiceLoader<SegmentationPlugin> loader = ServiceLoader.load(SegmentationPlugin.class);

		// Iterating makes ServiceLoader create one instance per provider; that instance is used
		// only to learn its class and is then dropped.
		for (SegmentationPlugin plugin : loader) {
			@SuppressWarnings("unchecked")
			Class<? extends SegmentationPlugin> p = (Class<? extends SegmentationPlugin>) plugin.getClass();
			res.add(p);
		}
		
		plugins = res;
	}
	
	public static void executePlugins(CAS cas) throws NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		if (plugins == null)
			loadPlugins();
		
		for (Class<? extends SegmentationPlugin> plugin : plugins) {
			// Each plugin class needs a no-argument constructor; without one this throws
			// NoSuchMethodException and the remaining plugins do not run.
			Constructor<? extends SegmentationPlugin> constructor = plugin.getDeclaredConstructor();
			SegmentationPlugin p = constructor.newInstance();
			p.doWork(cas);
		}
	}
	
}
