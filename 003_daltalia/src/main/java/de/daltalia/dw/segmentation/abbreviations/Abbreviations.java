package de.daltalia.dw.segmentation.abbreviations;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Finds abbreviation candidates by counting how often a short word appears with a trailing dot
 * versus without one.
 */
public class Abbreviations {

	/**
	 * generates abbreviations from the given set of input
	 * @param inputData: a list of documents
	 * @param minOccurence: occurrences have to be higher than minOccurrence
	 * @param maxLength: maximum length of terms to be checks
	 * @param quality: defines a probability threshold for probabilities (occurrences/(occurrences + occurrences without dot))
	 * @param outputFile: can be null for no writing to file
	 * @return a list of all found abbreviations
	 */
	public static List<String> generateAbbrevsFromLetters(List<String> inputData, int minOccurence, int maxLength, double quality, String outputFile) throws IOException{
		System.out.println("generation abbreviations from input data...");
		Map<String, Integer[]> candidates = new HashMap<String, Integer[]>();
		Map<String, Integer[]> filtered = new HashMap<String, Integer[]>();
		Map<String, Integer[]> abbrevs = new HashMap<String, Integer[]>();
		List<String> output = new LinkedList<String>();
		
		//find all tokens of at most maxLength word characters that end in a dot and count them
		System.out.println("looking for candidates and calculating raw counts ...");
		int i=0; //for user infos only
		for(String letter : inputData){
			// The pattern depends only on maxLength, so every letter gets the same regex.
			String regex = "\\b\\w{0,"+maxLength+"}\\.";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(letter);
			while(matcher.find()){
				String candidate = matcher.group();
				if(candidates.get(candidate)!=null){
					Integer[] counts = candidates.get(candidate);
					counts[0] +=1;
				}else{
					// Slot 0 counts occurrences with the dot. Slot 1 is filled in the second pass.
					Integer[] counts = new Integer[2];
					counts[0] = 1; //number of occurrences
					counts[1] = 0; //number of occurrences without dot
					
					candidates.put(candidate, counts);
				}
				
			}
			i++;
			if(i%1000 ==0) System.out.println("input string "+i+"/"+inputData.size());
		}
		System.out.println("... done!");
		
		//Filter candidates with too less occurrences
		for(String candidate : candidates.keySet()){
			Integer[] count = candidates.get(candidate);
			// The comparison is strict: with minOccurence 5, a candidate needs at least 6 dotted
			// occurrences.
			if(count[0]>minOccurence) filtered.put(candidate, count);
		}
		
		
		//search across corpus for the candidates without dot
		i=0; //for user infos only
		System.out.println("calculating counts without dot ...");
		for(String candidate : filtered.keySet()){
			i++;
			// Candidates contain only word characters plus the dot, so the dot-stripped text can
			// go into the regex unescaped. A bare occurrence counts only when a space or newline
			// follows it.
			String regex = "\\b"+candidate.substring(0, candidate.length()-1)+"( |\\n)";
			Pattern pattern = Pattern.compile(regex);
			
			int j=0;
			for(String letter : inputData){
				Matcher matcher = pattern.matcher(letter);
				while(matcher.find()){
					Integer[] counts = filtered.get(candidate);
					// The arrays in filtered are the same objects as in candidates, so this also
					// updates candidates.
					counts[1] +=1;
				}
				j++;
				if(j%1000 ==0) System.out.println("input "+j+"/"+inputData.size()+"@ candidate "+i+"/"+filtered.size());
			}		
		}
		System.out.println("... done!");
		
		
		//Check found abbreviations by statistical means
		for(String candidate : filtered.keySet()){
			Integer[] counts = filtered.get(candidate);
			// Example: 9 dotted and 1 bare occurrence give p = 9/10 = 0.9. This is kept for
			// quality 0.8 and dropped for 0.9, because the test is strict.
			double p = (double)counts[0]/((double)counts[0]+(double)counts[1]);
			if(p>quality){ 
				abbrevs.put(candidate, counts);
				System.out.println(candidate+","+counts[0]+","+counts[1]);
				// Output follows hash-map iteration order, so it is not sorted.
				output.add(candidate);
			}
		}
		
		
		//Write to file if wanted
		if(outputFile!=null && !outputFile.equals("")) FileUtils.writeLines(new File(outputFile), output);
		
		//return
		return output;
	}
	
	/**
	 * Reads one abbreviation per line as UTF-8.
	 */
	public static List<String> readAbbrevsFromDisk(String inputFile) throws IOException{
		List<String> abbrevs = FileUtils.readLines(new File(inputFile), Charset.forName("utf-8"));
		return abbrevs;
	}
	
	
	
}
