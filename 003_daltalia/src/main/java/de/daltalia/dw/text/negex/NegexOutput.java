/*
 * Renders sentences as one HTML page. NEGATED spans are wrapped in a red span and POSSIBLE spans
 * in an orange one; AFFIRMED spans are written without tags.
 */
package de.daltalia.dw.text.negex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NegexOutput {

	private static StartComparator comp = new StartComparator();

	/**
	 * The path is resolved against the working directory, and getBytes() encodes with the platform
	 * default charset.
	 */
	public static void saveAsHtml(List<Sentence> sentences) throws IOException {
		Path path = Paths.get("target/text_analysed.html");
		saveAsHtml(sentences, path);
	}

	public static void saveAsHtml(List<Sentence> sentences, Path path) throws IOException {
		String html = sentence2Html(sentences);
		Files.write(path, html.getBytes());
	}

	private static String sentence2Html(List<Sentence> sentences) {

		StringBuffer html = new StringBuffer();

		html.append(
				"<html><head><style>span.neg {color: red;}span.possible {color: orange;}</style></head><body>");

		for (Sentence s : sentences) {
			// Sorts the sentence's own list in place. The cursor walk expects each annotation to
			// start at or after the end of the one before it; otherwise substring throws.
			Collections.sort(s.getNegationAnnotations(), comp);
			int cursor = 0;

			for (NegationAnnotation a : s.getNegationAnnotations()) {
				int start = a.getStart();
				int end = a.getEnd();

				html.append(s.getText().substring(cursor, start));

				String preTag = getPreTag(a.getNegationType());
				html.append(preTag);
				html.append(s.getText().substring(start, end));
				String postTag = getPostTag(a.getNegationType());
				html.append(postTag);

				cursor = end;
			}

			html.append(s.getText().substring(cursor, s.getText().length()));

		}
		html.append("</body></html>");
		// The replacement runs on the whole page, so every line break in sentence text becomes a
		// br tag.
		String result = html.toString().replace("\n", "<br>");
		return result;
	}

	private static String getPreTag(NegationType negationType) {
		switch (negationType) {
		case NEGATED:
			return "<span class=\"neg\">";
		case POSSIBLE:
			return "<span class=\"possible\">";
		}
		return "";
	}

	private static String getPostTag(NegationType negationType) {
		switch (negationType) {
		case NEGATED:
		case POSSIBLE:
			return "</span>";
		}
		return "";
	}

	public static class StartComparator implements Comparator<Annotation> {

		@Override
		public int compare(Annotation a1, Annotation a2) {
			return a1.getStart() - a2.getStart();
		}

	}

}
