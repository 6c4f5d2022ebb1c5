package de.daltalia.aries.pos;

import is2.data.SentenceData09;
import is2.io.CONLLReader09;
import is2.tag.Tagger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Holds the one shared tagger. The model is loaded once, when getInstance is first called.
 */
public class ARIESPosTagger {

	private Tagger mateTagger;

	/**
	 * If loading fails, the error is only printed and the instance is still created, with no
	 * tagger loaded.
	 */
	private ARIESPosTagger() {
		try {
			initialize();
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("POSTagger not initialized! Fix your Setup!");
		}
	}

	/**
	 * The usual lazy holder boilerplate
	 */
	private static class LazyHolder {
		/**
		 * The JVM initializes this holder class only on first access and only once, so
		 * construction is lazy and happens a single time even across threads.
		 */
		private static final ARIESPosTagger tagger = new ARIESPosTagger();
	}
	
	/**
	 * Lazily created singleton instance
	 * 
	 * @return the shared tagger
	 */
	public static ARIESPosTagger getInstance() {
		return LazyHolder.tagger;
	}

	private void initialize() throws IOException {
		String modelName = "tag-ger-3.6.model";
		File model = readModelToFile(modelName);
		mateTagger = new Tagger(model.getAbsolutePath());
	}
	
	public String[] tag(String[] sentence) {
		// Null or empty input returns an empty array without calling the tagger.
		if (sentence == null || sentence.length == 0) {
			return new String[0];
		}
		SentenceData09 data = new SentenceData09();
		// add tokenized sentence, after the root token the tagger expects first
		String[] withRoot = new String[sentence.length + 1];
		withRoot[0] = CONLLReader09.ROOT;
		System.arraycopy(sentence, 0, withRoot, 1, sentence.length);
		data.init(withRoot);
		// do pos tagging
		data = mateTagger.apply(data);
		return Arrays.copyOfRange(data.ppos, 1, data.ppos.length);
	}

	/**
	 * The Tagger takes a filesystem path. A resource packed in a jar or a bundle is copied to a
	 * temp file first; a plain file is used where it lies.
	 */
	private File readModelToFile(String fileName) {
		// check if it exists in filesystem or if it is in a jar
		File file = null;
		// A relative name resolves against this class's package.
		URL res = getClass().getResource(fileName);
		if (!(res.toString().startsWith("jar:")) && !(res.toString().startsWith("bundleresource:"))) {
			// toFile decodes the URL's escapes, such as %20 for a space in the path
			file = FileUtils.toFile(res);
		} else {
			InputStream input = getClass().getResourceAsStream(fileName);
			try {
				file = File.createTempFile("pos_model", ".tmp");
			} catch (IOException e) {
				e.printStackTrace();
			}
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				IOUtils.copy(input, out);
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy is no model: without the file the check below fails.
				file.delete();
			} finally {
				IOUtils.closeQuietly(input);
				IOUtils.closeQuietly(out);
			}
			// The temp copy is removed when the JVM exits.
			file.deleteOnExit();
		}
		if (!file.exists()) {
			throw new RuntimeException("no temp file found!");
		}
		return file;
	}

}
