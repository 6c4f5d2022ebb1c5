/*
 * Builds error message text for parse and rule-engine errors in English or Chinese. Each instance
 * holds a language field that starts as Chinese and is switched by the chainable
 * setLanguageEnglish or setLanguageChinese. Each getter compares language with the two constants
 * and returns either a fixed string or a template filled by String.format. The English and Chinese
 * templates often take their arguments in a different order or drop some of them, so each getter
 * passes the arguments in the order its language's template needs. If language matches neither
 * constant, the getter resets it to the default and returns null.
 */
package com.syrovio.ratel.SDKUtils;

import java.io.Serializable;

public class ErrorMessageInternational implements Serializable {

	/**
	 * The static constants are set before any instance exists, so this forward reference already
	 * sees the Chinese value.
	 */
	private String language = languageDefault;
	
	// ------------提示语言----------------------------
	private final static String languageEnglish = "english";
	private final static String languageChinese = "chinese";
	/**
	 * The default is the same string as languageChinese, so the fallback branch in each getter
	 * switches the instance back to Chinese.
	 */
	private final static String languageDefault = "chinese";
	
	// ------------语法分析或语法检测型错误----------------------------
	private final static String NoViableAltErrorMsgEnglish = "Error in %s, line %s, \"%s\": found no viable alternative";
	/**
	 * This template has no slot for the source name, so its getter passes only the line and the
	 * context.
	 */
	private final static String NoViableAltErrorMsgChinese = "在第%s行有\"%s\"找不到可选项";
	/**
	 * The five slots are filled in this order: source name, line, context, word, token name. %s
	 * accepts the int line through its string form.
	 */
	private final static String MismatchedTokenErrorMsgEnglish = "Error in %s, line %s, \"%s\": expected %s, but found %s";
	private final static String MismatchedTokenErrorMsgChinese = "在第%s行有\"%s\": 本应是%s的却出现了%s";
	private final static String MissingTokenErrorMsgEnglish = "Error in %s, line %s, \"%s\": missing %s, but found %s";
	/**
	 * This text is identical to the Chinese mismatched-token template, so the two errors read the
	 * same in Chinese.
	 */
	private final static String MissingTokenErrorMsgChinese = "在第%s行有\"%s\": 本应是%s的却出现了%s";
	private final static String NoDeclareAnnotationErrorMsgEnglish = "There is a type that not declared: %s";
	private final static String NoDeclareAnnotationErrorMsgChinese = "\"%s\" 类型未定义";
	private final static String NoInitEngineErrorMsgEnglish = "AnalysisEngine not initialized yet!";
	private final static String NoInitEngineErrorMsgChinese = "规则引擎还未初始化";
	
	
	// ------------其他错误----------------------------
	private final static String AlreadyDefinedErrorMsgEnglish = "%s is already defined.";
	private final static String AlreadyDefinedErrorMsgChinese = "%s 重复声明了。";
	/**
	 * The English text names the feature before the type, while the Chinese text names the type
	 * before the feature, and getAssignFeatureValuesErrorMsg passes its arguments to match each
	 * order.
	 */
	private final static String AssignFeatureValuesErrorMsgEnglish = "Not able to assign feature value for feature '%s'. Feature is not defined for type '%s'";
	private final static String AssignFeatureValuesErrorMsgChinese = "不能给'%s'类型中未定义的特征'%s'赋值";
	private final static String ResolveTypeErrorMsgEnglish = "Not able to resolve annotation/type expression: %s";
	private final static String ResolveTypeErrorMsgChinese = "'%s' 类型未能识别";
	private final static String UnknownEngineErrorMsgEnglish = "Analysis Engine with name '%s' is unknown.";
	private final static String UnknownEngineErrorMsgChinese = "未找到名为'%s'的子规则引擎";
	private final static String UnknownEngineOrScriptBlockErrorMsgEnglish = "Analysis Engine or Script/Block with name '%s' is unknown.";
	private final static String UnknownEngineOrScriptBlockErrorMsgChinese = "未能识别的子模块：'%s'";
	private final static String NotSameAmoutOfEntyiesErrorMsgEnglish = "The parameters varNames and varValues must contain the same amount of entries.";
	private final static String NotSameAmoutOfEntyiesErrorMsgChinese = "变量名和其对应的值，数目不等";
	private final static String UnknownVariableInBlockErrorMsgEnglish = "Variable %s is not known in block: %s";
	private final static String UnknownVariableInBlockErrorMsgChinese = "在规则模块 %s 中，未能识别该变量：%s";
	private final static String NoAllowNullValueErrorMsgEnglish = "Cannot determine value '%s' of variable '%s' in block named '%s': Null values are not allowed";
	/**
	 * The Chinese slots run block, variable, value, which is the reverse of the English value,
	 * variable, block.
	 */
	private final static String NoAllowNullValueErrorMsgChinese = "不允许赋空值: 企图在规则模块'%s'中给变量'%s'赋值为'%s'";
	private final static String SetFeatureErrorMsgEnglish = "Not able to assign feature '%s' value (e.g., coveredText).";
	private final static String SetFeatureErrorMsgChinese = "不能给非法特征'%s'赋值";
	private final static String SetFeatureValueErrorMsgEnglish = "Not able to assign feature '%s' value '%s'";
	private final static String SetFeatureValueErrorMsgChinese = "不能给非法特征'%s'赋值为'%s'";
	private final static String NoAccessFeatureErrorMsgEnglish = "Not able to access feature '%s' of type '%s'";
	private final static String NoAccessFeatureErrorMsgChinese = "获取不到'%s'的特征'%s'，请检查是否拼写错误";
	private final static String NoNameFileErrorMsgEnglish = "List does not have a name.";
	private final static String NoNameFileErrorMsgChinese = "资源文件没有名字";
	private final static String WrongFileErrorMsgEnglish = "File name should end with .mtwl or .txt, found %s";
	private final static String WrongFileErrorMsgChinese = "资源文件'%s'接受txt或者mtwl格式";
	private final static String NoVariableInForEachErrorMsgEnglish = "A FOREACH block requires that the annotation variable is named.";
	private final static String NoVariableInForEachErrorMsgChinese = "FOREACH结构中缺少局部循环变量";
	/**
	 * This has no placeholder and begins with a space and ends with a colon, so it only reads
	 * correctly when placed between a name and a list of choices.
	 */
	private final static String AmbiguousInEnvironmentErrorMsgEnglish = " is ambiguous, use one of the following instead : ";
	private final static String AmbiguousInEnvironmentErrorMsgChinese = " 太模糊了，请选用以下内容代替：";
	private final static String NoInitializeVariableInEnvironmentErrorMsgEnglish = "Variable '%s' of type '%s' is not correctly initialized! It is not a Type, but %s";
	private final static String NoInitializeVariableInEnvironmentErrorMsgChinese = "类型'%s'的变量'%s'没有正确初始化!他不是一个类型，而是一个%s";
	private final static String NoBlockNameErrorMsgEnglish = "Type with name '%s' is unknown.";
	private final static String NoBlockNameErrorMsgChinese = "不可识别的BLOCK主体'%s'";
	private final static String ValidArgumentForUnmarkErrorMsgEnglish = "Expression '%s' is nto a valid argument for UNMARK.";
	private final static String ValidArgumentForUnmarkErrorMsgChinese = "UNMARK接收了非法参数：%s";
	private final static String WrongPortOfModelErrorMsgEnglish = "the model can not connected because the port of host can not connected.";
	private final static String WrongPortOfModelErrorMsgChinese = "连接模型的地址有误，请检查。";
	
    /**
     * Returns this, so a call such as new
     * ErrorMessageInternational().setLanguageEnglish().getNoInitEngineErrorMsg() yields the
     * English text in one expression.
     */
    public  ErrorMessageInternational setLanguageEnglish(){
        language = languageEnglish;
        return this;
    }
    
    public  ErrorMessageInternational setLanguageChinese(){
        language = languageChinese;
        return this;
    }
    
    // ------------错误信息 start----------------------------
    
    public String getNoViableAltErrorMsg(String sourcename,int line,String context) {
    	if(language.equals(languageEnglish)) {
    		return String.format(NoViableAltErrorMsgEnglish,sourcename,line,context);
    	}else if(language.equals(languageChinese)) {
    		return String.format(NoViableAltErrorMsgChinese,line,context);
    	}
    	// Reached only when language equals neither constant. This call returns null, and because
    	// language is reset, the next call produces Chinese text.
    	language = languageDefault;
    	return null;
    }
    
    /**
     * The English template fills "expected" with word and "found" with tokenName. The Chinese
     * template uses the same two values in the same order but leaves out the source name.
     */
    public String getMismatchedTokenErrorMsg(String sourcename,int line,String context,String word,String tokenName) {
    	if(language.equals(languageEnglish)) {
    		return String.format(MismatchedTokenErrorMsgEnglish,sourcename,line,context,word,tokenName);
    	}else if(language.equals(languageChinese)) {
    		return String.format(MismatchedTokenErrorMsgChinese,line,context,word,tokenName);
    	}
    	language = languageDefault;
    	return null;
    }

    public String getMissingTokenErrorMsg(String sourcename,int line,String context,String word,String tokenName) {
    	if(language.equals(languageEnglish)) {
    		return String.format(MissingTokenErrorMsgEnglish,sourcename,line,context,word,tokenName);
    	}else if(language.equals(languageChinese)) {
    		return String.format(MissingTokenErrorMsgChinese,line,context,word,tokenName);
    	}
    	language = languageDefault;
    	return null;
    }
    public String getNoDeclareAnnotationErrorMsg(String annotationName) {
    	
    	if(language.equals(languageEnglish)) {
    		return String.format(NoDeclareAnnotationErrorMsgEnglish,annotationName);
    	}else if(language.equals(languageChinese)) {
    		return String.format(NoDeclareAnnotationErrorMsgChinese,annotationName);
    	}
    	language = languageDefault;
    	return null;
    }

    /**
     * There are no placeholders here, so the constant is returned without formatting.
     */
    public String getNoInitEngineErrorMsg() {
        if(language.equals(languageEnglish)) {
            return NoInitEngineErrorMsgEnglish;
        }else if(language.equals(languageChinese)) {
            return NoInitEngineErrorMsgChinese;
        }
        language = languageDefault;
        return null;
    }

    public String getAlreadyDefinedErrorMsg(String annotationName) {
        if(language.equals(languageEnglish)) {
            return String.format(AlreadyDefinedErrorMsgEnglish,annotationName);
        }else if(language.equals(languageChinese)) {
            return String.format(AlreadyDefinedErrorMsgChinese,annotationName);
        }
        language = languageDefault;
        return null;
    }

    /**
     * The English branch passes the feature before the annotation name. For example, ("Person",
     * "age") gives: Not able to assign feature value for feature 'age'. Feature is not defined for
     * type 'Person'. The Chinese branch places Person first.
     */
    public String getAssignFeatureValuesErrorMsg(String annotationName,String featureName) {
    	if(language.equals(languageEnglish)) {
    		return String.format(AssignFeatureValuesErrorMsgEnglish,featureName,annotationName);
    	}else if(language.equals(languageChinese)) {
    		return String.format(AssignFeatureValuesErrorMsgChinese,annotationName,featureName);
    	}
    	language = languageDefault;
    	return null;
    }

    public String getResolveTypeErrorMsg(String annotationName) {
    	if(language.equals(languageEnglish)) {
    		return String.format(ResolveTypeErrorMsgEnglish,annotationName);
    	}else if(language.equals(languageChinese)) {
    		return String.format(ResolveTypeErrorMsgChinese,annotationName);
    	}
    	language = languageDefault;
    	return null;
    }

    public String getUnknownEngineErrorMsg(String engineName) {
        if(language.equals(languageEnglish)) {
            return String.format(UnknownEngineErrorMsgEnglish,engineName);
        }else if(language.equals(languageChinese)) {
            return String.format(UnknownEngineErrorMsgChinese,engineName);
        }
        language = languageDefault;
        return null;
    }

    public String getUnknownEngineOrScriptBlockErrorMsg(String engineName) {
    	if(language.equals(languageEnglish)) {
    		return String.format(UnknownEngineOrScriptBlockErrorMsgEnglish,engineName);
    	}else if(language.equals(languageChinese)) {
    		return String.format(UnknownEngineOrScriptBlockErrorMsgChinese,engineName);
    	}
    	language = languageDefault;
    	return null;
    }
    
    public String getNotSameAmoutOfEntyiesErrorMsg() {
    	if(language.equals(languageEnglish)) {
    		return NotSameAmoutOfEntyiesErrorMsgEnglish;
    	}else if(language.equals(languageChinese)) {
    		return NotSameAmoutOfEntyiesErrorMsgChinese;
    	}
    	language = languageDefault;
    	return null;
    }

    /**
     * The English branch passes the variable before the block, and the Chinese branch passes the
     * block before the variable.
     */
    public String getUnknownVariableInBlockErrorMsg(String var,String blockName) {
    	if(language.equals(languageEnglish)) {
    		return String.format(UnknownVariableInBlockErrorMsgEnglish,var,blockName);
    	}else if(language.equals(languageChinese)) {
    		return String.format(UnknownVariableInBlockErrorMsgChinese,blockName,var);
    	}
    	language = languageDefault;
    	return null;
    }
    /**
     * The English branch passes value, varName, blockName, and the Chinese branch passes the
     * reverse order.
     */
    public String getNoAllowNullValueErrorMsg(String value,String varName,String blockName) {
    	if(language.equals(languageEnglish)) {
    		return String.format(NoAllowNullValueErrorMsgEnglish,value,varName,blockName);
    	}else if(language.equals(languageChinese)) {
    		return String.format(NoAllowNullValueErrorMsgChinese,blockName,varName,value);
    	}
    	language = languageDefault;
    	return null;
    }
    /**
     * A null value selects the template that names only the feature. For example, ("coveredText",
     * null) gives: Not able to assign feature 'coveredText' value (e.g., coveredText). A non-null
     * value selects the two-slot template that also names the value.
     */
    public String getSetFeatureErrorMsg(String feature,String value) {
    	if(language.equals(languageEnglish)) {
    		if(value==null) {
    			return String.format(SetFeatureErrorMsgEnglish,feature);
    		}
    		return String.format(SetFeatureValueErrorMsgEnglish,feature,value);
    	}else if(language.equals(languageChinese)) {
    		if(value==null) {
    			return String.format(SetFeatureErrorMsgChinese,feature);
    		}
    		return String.format(SetFeatureValueErrorMsgChinese,feature,value);
    	}
    	language = languageDefault;
    	return null;
    }

    /**
     * The feature comes first in English, and the annotation name comes first in Chinese.
     */
    public String getNoAccessFeatureErrorMsg(String feature,String annotationName) {
    	if(language.equals(languageEnglish)) {
    		return String.format(NoAccessFeatureErrorMsgEnglish,feature,annotationName);
    	}else if(language.equals(languageChinese)) {
    		return String.format(NoAccessFeatureErrorMsgChinese,annotationName,feature);
    	}
    	language = languageDefault;
    	return null;
    }
    public String getNoNameFileErrorMsg() {
    	if(language.equals(languageEnglish)) {
    		return NoNameFileErrorMsgEnglish;
    	}else if(language.equals(languageChinese)) {
    		return NoNameFileErrorMsgChinese;
    	}
    	language = languageDefault;
    	return null;
    }
    /**
     * The file name is inserted unchanged. The check that produces this error is done by whichever
     * code calls this getter.
     */
    public String getWrongFileErrorMsg(String filename) {
    	if(language.equals(languageEnglish)) {
    		return String.format(WrongFileErrorMsgEnglish,filename);
    	}else if(language.equals(languageChinese)) {
    		return String.format(WrongFileErrorMsgChinese,filename);
    	}
    	language = languageDefault;
    	return null;
    }
    
    public String getNoVariableInForEachErrorMsg() {
    	if(language.equals(languageEnglish)) {
    		return NoVariableInForEachErrorMsgEnglish;
    	}else if(language.equals(languageChinese)) {
    		return NoVariableInForEachErrorMsgChinese;
    	}
    	language = languageDefault;
    	return null;
    }

    /**
     * This returns a text fragment rather than a full message and takes no arguments.
     */
    public String getAmbiguousInEnvironmentErrorMsg() {
        if(language.equals(languageEnglish)) {
            return AmbiguousInEnvironmentErrorMsgEnglish;
        }else if(language.equals(languageChinese)) {
            return AmbiguousInEnvironmentErrorMsgChinese;
        }
        language = languageDefault;
        return null;
    }

    /**
     * English fills the slots with varName, varType, valueType, and Chinese swaps the first two to
     * varType, varName, valueType.
     */
    public String getNoInitializeVariableInEnvironmentErrorMsg(String varName,String varType,String valueType) {
    	if(language.equals(languageEnglish)) {
    		return String.format(NoInitializeVariableInEnvironmentErrorMsgEnglish,varName,varType,valueType);
    	}else if(language.equals(languageChinese)) {
    		return String.format(NoInitializeVariableInEnvironmentErrorMsgChinese,varType,varName,valueType);
    	}
    	language = languageDefault;
    	return null;
    }

    public String getNoBlockNameErrorMsg(String name) {
    	if(language.equals(languageEnglish)) {
    		return String.format(NoBlockNameErrorMsgEnglish,name);
    	}else if(language.equals(languageChinese)) {
    		return String.format(NoBlockNameErrorMsgChinese,name);
    	}
    	language = languageDefault;
    	return null;
    }
    /**
     * The expression text goes into the single slot in both languages.
     */
    public String getValidArgumentForUnmarkErrorMsg(String context) {
    	if(language.equals(languageEnglish)) {
    		return String.format(ValidArgumentForUnmarkErrorMsgEnglish,context);
    	}else if(language.equals(languageChinese)) {
    		return String.format(ValidArgumentForUnmarkErrorMsgChinese,context);
    	}
    	language = languageDefault;
    	return null;
    }
    /**
     * The English and Chinese texts differ in wording and take no arguments.
     */
    public String getWrongPortOfModelErrorMsg() {
    	if(language.equals(languageEnglish)) {
    		return WrongPortOfModelErrorMsgEnglish;
    	}else if(language.equals(languageChinese)) {
    		return WrongPortOfModelErrorMsgChinese;
    	}
    	language = languageDefault;
    	return null;
    }
    
    // ------------错误信息 end----------------------------
}
