/*
 * Builds, once during class initialization, a set of int lookup tables that turn each field enum
 * constant of the RatelSDKIFace args and result structs into a small positive case number. Each
 * table is an int array sized to its enum's values() length and indexed by a constant's ordinal(),
 * so a lookup is table[field.ordinal()]. Constants given no entry keep Java's default 0, which
 * matches no case number. The tables are package-private static state that any class in
 * com.syrovio.ratel.thrift can read. Each table is filled inside this class's static
 * initialization, before any other class can read its fields.
 */
package com.syrovio.ratel.thrift;

/**
 * Ordinal lookup tables used by switch statements over the Thrift field enums.
 */
class RatelSDKIFace$1 {
    /**
     * Declared final without an initializer, so the static block below must assign it exactly
     * once. The same holds for every table except the getRules_result one, which is created where
     * it is declared.
     */
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getErr_msg_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getErr_msg_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$syntaxCheck_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$syntaxCheck_result$_Fields;
    /**
     * Two tables exist per method, one for its args struct and one for its result struct, because
     * each struct has its own _Fields enum with its own ordinals.
     */
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$setResources_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$setResources_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngine_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngine_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngineFromRules_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngineFromRules_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromFile_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromFile_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromText_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromText_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromTextList_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromTextList_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrFromText_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrFromText_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrListFromTextList_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrListFromTextList_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$uploadFile_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$uploadFile_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$eval_args$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$eval_result$_Fields;
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getRules_args$_Fields;
    /**
     * This is the only table created in its declaration. Static field initializers and static
     * blocks run in textual order, so this array already exists when the block's first try writes
     * into it.
     */
    static final int[] $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getRules_result$_Fields = new int[RatelSDKIFace.getRules_result._Fields.values().length];

    static {
        // Each assignment sits in its own try. If the named enum constant no longer exists in the
        // loaded enum class, a NoSuchFieldError skips just that one entry and leaves it 0, instead
        // of failing class initialization for every table.
        try {
            // SUCCESS maps to 1. For example, if SUCCESS were ordinal 0 of a two-constant enum,
            // the array would be {1, 0}. A lookup would then give 1 for SUCCESS and 0 for the
            // other constant.
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getRules_result$_Fields[RatelSDKIFace.getRules_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        // The block builds each method's result table before its args table, starting from the
        // last declared method. The order does not affect the values, because each table depends
        // only on its own enum.
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getRules_args$_Fields = new int[RatelSDKIFace.getRules_args._Fields.values().length];
        try {
            // getRules_args is the only table here with more than one mapped constant. Its three
            // constants receive 1, 2 and 3 in the order these statements appear.
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getRules_args$_Fields[RatelSDKIFace.getRules_args._Fields.TYPE_NAME.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // B maps to 2 and E maps to 3. A 0 in either slot would mean that the constant was
            // absent when this class was initialized.
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getRules_args$_Fields[RatelSDKIFace.getRules_args._Fields.B.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getRules_args$_Fields[RatelSDKIFace.getRules_args._Fields.E.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Each result table below that receives an entry maps only SUCCESS, to 1. Any other
        // constant of those result enums therefore looks up 0.
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$eval_result$_Fields = new int[RatelSDKIFace.eval_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$eval_result$_Fields[RatelSDKIFace.eval_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$eval_args$_Fields = new int[RatelSDKIFace.eval_args._Fields.values().length];
        try {
            // eval_args maps TEST_KEYS alone. Every args table except the getRules_args and
            // getErr_msg_args ones likewise maps exactly one constant to 1.
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$eval_args$_Fields[RatelSDKIFace.eval_args._Fields.TEST_KEYS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$uploadFile_result$_Fields = new int[RatelSDKIFace.uploadFile_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$uploadFile_result$_Fields[RatelSDKIFace.uploadFile_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$uploadFile_args$_Fields = new int[RatelSDKIFace.uploadFile_args._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$uploadFile_args$_Fields[RatelSDKIFace.uploadFile_args._Fields.SCRIPT_FILE_PATH.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        // The array length comes from values() at run time. Adding constants to the enum therefore
        // grows the table and keeps every ordinal a valid index; the new constants read 0 until a
        // line assigns them.
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrListFromTextList_result$_Fields = new int[RatelSDKIFace.extractStrListFromTextList_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrListFromTextList_result$_Fields[RatelSDKIFace.extractStrListFromTextList_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrListFromTextList_args$_Fields = new int[RatelSDKIFace.extractStrListFromTextList_args._Fields.values().length];
        try {
            // extractStrListFromTextList_args and extractFromTextList_args both name a constant
            // INPUT_CONTENT_LIST. They are separate enums with independent ordinals, so each needs
            // its own table, and the two entries cannot be merged.
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrListFromTextList_args$_Fields[RatelSDKIFace.extractStrListFromTextList_args._Fields.INPUT_CONTENT_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrFromText_result$_Fields = new int[RatelSDKIFace.extractStrFromText_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrFromText_result$_Fields[RatelSDKIFace.extractStrFromText_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrFromText_args$_Fields = new int[RatelSDKIFace.extractStrFromText_args._Fields.values().length];
        try {
            // INPUT_CONTENT also appears in both extractStrFromText_args and extractFromText_args.
            // As with the list variants, each gets its own table and its own ordinal lookup.
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractStrFromText_args$_Fields[RatelSDKIFace.extractStrFromText_args._Fields.INPUT_CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromTextList_result$_Fields = new int[RatelSDKIFace.extractFromTextList_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromTextList_result$_Fields[RatelSDKIFace.extractFromTextList_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromTextList_args$_Fields = new int[RatelSDKIFace.extractFromTextList_args._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromTextList_args$_Fields[RatelSDKIFace.extractFromTextList_args._Fields.INPUT_CONTENT_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromText_result$_Fields = new int[RatelSDKIFace.extractFromText_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromText_result$_Fields[RatelSDKIFace.extractFromText_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromText_args$_Fields = new int[RatelSDKIFace.extractFromText_args._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromText_args$_Fields[RatelSDKIFace.extractFromText_args._Fields.INPUT_CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromFile_result$_Fields = new int[RatelSDKIFace.extractFromFile_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromFile_result$_Fields[RatelSDKIFace.extractFromFile_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromFile_args$_Fields = new int[RatelSDKIFace.extractFromFile_args._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$extractFromFile_args$_Fields[RatelSDKIFace.extractFromFile_args._Fields.INPUT_PATH.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        // Each table follows the same pattern: its allocation comes before the writes into it.
        // Moving a write above its allocation would not compile, because the blank final array
        // must be definitely assigned before it is read.
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngineFromRules_result$_Fields = new int[RatelSDKIFace.initRatelEngineFromRules_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngineFromRules_result$_Fields[RatelSDKIFace.initRatelEngineFromRules_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngineFromRules_args$_Fields = new int[RatelSDKIFace.initRatelEngineFromRules_args._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngineFromRules_args$_Fields[RatelSDKIFace.initRatelEngineFromRules_args._Fields.SCRIPT_CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngine_result$_Fields = new int[RatelSDKIFace.initRatelEngine_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngine_result$_Fields[RatelSDKIFace.initRatelEngine_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngine_args$_Fields = new int[RatelSDKIFace.initRatelEngine_args._Fields.values().length];
        try {
            // SCRIPT_PATH and SCRIPT_CONTENT sit in different args enums, for initRatelEngine and
            // initRatelEngineFromRules. Each maps to 1 only within its own table.
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$initRatelEngine_args$_Fields[RatelSDKIFace.initRatelEngine_args._Fields.SCRIPT_PATH.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        // setResources_result is allocated but receives no entry, so every lookup in it yields 0.
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$setResources_result$_Fields = new int[RatelSDKIFace.setResources_result._Fields.values().length];
        // This table is allocated directly after its result table, with no entries written in
        // between. Unlike that table, it receives one entry: RESOURCES maps to 1.
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$setResources_args$_Fields = new int[RatelSDKIFace.setResources_args._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$setResources_args$_Fields[RatelSDKIFace.setResources_args._Fields.RESOURCES.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$syntaxCheck_result$_Fields = new int[RatelSDKIFace.syntaxCheck_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$syntaxCheck_result$_Fields[RatelSDKIFace.syntaxCheck_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$syntaxCheck_args$_Fields = new int[RatelSDKIFace.syntaxCheck_args._Fields.values().length];
        try {
            // SCRIPT is the only mapped constant of syntaxCheck_args. Any other constant that enum
            // may have keeps 0.
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$syntaxCheck_args$_Fields[RatelSDKIFace.syntaxCheck_args._Fields.SCRIPT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getErr_msg_result$_Fields = new int[RatelSDKIFace.getErr_msg_result._Fields.values().length];
        try {
            $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getErr_msg_result$_Fields[RatelSDKIFace.getErr_msg_result._Fields.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        // getErr_msg_args is allocated last and left with no entries, so every constant of that
        // enum looks up 0. This assignment also completes the static block's one required
        // assignment of every blank final table.
        $SwitchMap$com$syrovio$ratel$thrift$RatelSDKIFace$getErr_msg_args$_Fields = new int[RatelSDKIFace.getErr_msg_args._Fields.values().length];
    }
}
