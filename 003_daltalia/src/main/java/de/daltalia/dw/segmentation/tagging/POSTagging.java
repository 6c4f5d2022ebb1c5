/*
 * Splits a string into tokens, tags them with the part-of-speech tagger and reports whether any
 * tag is one of the verb tags in Verbs.
 */
package de.daltalia.dw.segmentation.tagging;

import de.daltalia.aries.pos.ARIESPosTagger;

import java.util.LinkedList;
import java.util.List;

public class POSTagging {
	
	public static String[] getTagsForString(String input) {
		
		// Empty input yields null, which containsVerb treats as no verb.
		if(input.length()<1) return null;
		
		// Splitting at whitespace or word boundaries separates punctuation, so "geht." gives
		// "geht" and "."; empty pieces are dropped below.
		String[] rawtokens = input.split("\\s|\\b");
		List<String> tokens = new LinkedList<String>();
		for(int i=0; i< rawtokens.length; i++){
			rawtokens[i] = rawtokens[i].trim();
			if(!rawtokens[i].equals("")) tokens.add(rawtokens[i]);
		}
		String[] temp ={};
		temp = tokens.toArray(temp);
		return ARIESPosTagger.getInstance().tag(temp);
	}
	
	public static boolean containsVerb(String sentence){
		
		try {
			String[] tags = getTagsForString(sentence);
			if(tags == null) return false;
			for(String tag : tags){
				try{
					// valueOf throws for any tag not named in Verbs, so only an exact verb-tag
					// match returns true.
					Verbs.valueOf(tag);
					return true;
				}catch(Exception e){}
			}
			return false;	
		} catch (NullPointerException e) {
			System.err.println("NullPointer in POSTagging of sentece: "+sentence);
			return false;
		}
	}
	
	private enum Verbs{VVFIN, VVIMP, VVINF, VVIZU, VAFIN, VAIMP, VAINF, VMFIN, VMINF
	}

}
