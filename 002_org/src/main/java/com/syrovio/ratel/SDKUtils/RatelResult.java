/*
 * Holds parse output as a map from short type name to that type's list of Annotation entries.
 * ProcessUtils fills it through addTypeResult, and callers read it through the getters.
 */
package com.syrovio.ratel.SDKUtils;

import java.util.HashMap;
import java.util.List;

public class RatelResult {
    private HashMap<String, List<Annotation>> typeResults;

    protected RatelResult(){
        this.typeResults = new HashMap<>();
    }

    protected RatelResult(HashMap<String, List<Annotation>> typeResults){
        if (typeResults == null)
            this.typeResults = new HashMap<>();
        else
            this.typeResults = typeResults;
    }

    /**
     * The map itself is returned, so any change the caller makes shows up in this result.
     */
    public HashMap<String, List<Annotation>> getTypeResults(){
        return this.typeResults;
    }

    protected void addTypeResult(String shortTypeName, List<Annotation> annotations){
        this.typeResults.put(shortTypeName, annotations);
    }

    /**
     * Returns null, not an empty list, when the short name has no entry.
     */
    public List<Annotation> getType(String typeName){
        if (typeResults.containsKey(typeName)){
            return typeResults.get(typeName);
        }
        return null;
    }
}
