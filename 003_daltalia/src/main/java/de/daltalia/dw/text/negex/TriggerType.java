/*
 * Trigger categories from the trigger list: PREN and POST map to NEGATED, PREP and POSP to
 * POSSIBLE, and PSEU and CONJ to no negation type.
 */
package de.daltalia.dw.text.negex;

public enum TriggerType {
	PREN, POST, PREP, POSP, PSEU, CONJ;

    /**
     * Strips optional brackets, so "[PREN]" parses as PREN; an unknown name throws
     * IllegalArgumentException from valueOf.
     */
    public static TriggerType parse(String type) {
        if(type.startsWith("["))
            type = type.substring(1);
        if(type.endsWith("]"))
            type = type.substring(0, type.length()-1);

        return TriggerType.valueOf(type);
    }

	public String getTag() {
		return "<<" + name() + ">>";
	}

	public boolean is(TriggerType... types) {
		for (TriggerType type : types) {
			if (type.equals(this)) {
				return true;
			}
		}
		return false;
	}

	public NegationType getNegationType() {

		if (is(PREN, POST)) {

			return NegationType.NEGATED;

		} else if (is(PREP, POSP)) {

			return NegationType.POSSIBLE;

		}

		return null;
	}

}
