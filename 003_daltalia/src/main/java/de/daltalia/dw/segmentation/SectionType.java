/*
 * Lists section categories, each paired with a lowercase key string; getTypeForString maps a key
 * back to its constant.
 */
package de.daltalia.dw.segmentation;

public enum SectionType {
  SONOGRAFIE("sonografie"),
  SZINTIGRAFIE("szintigrafie"),
  ERGOMETRIE("ergometrie"),
  VIROLOGIE("virologie"),
  LUNGENFUNKTION("lungenfunktion"),
  EKG("ekg"),
  EEG("eeg"),
  MRT("mrt"),
  NEUROLOGIE("neurologie"),
  CHIRURGIE("chirurgie"),
  ANAMNESE("anamnese"),
  ALLERGIEN("allergien"),
  CT("ct"),
  RADIOLOGIE("radiologie"),
  GASTRO("gastro"),
  LANGZEIT_BLUTDRUCK("langzeit-blutdruck"),
  BRONCHO("broncho"),
  KOLOSKOPIE("koloskopie"),
  ZYTOLOGIE("zytologie"),
  KNOCHENDICHTE("knochendichte"),
  ENDOKRINOLOGIE("endokrinologie"),
  MIKROBIOLOGIE("mikrobiologie"),
  ECHO("echo"),
  LYMPHOZYTENANALYSE("lymphozyten-analyse"),
  ERCP("ercp"),
  ELEKTROPHYSIOLOGIE("elektrophysiologie"),
  /**
   * This key uses an underscore, unlike hyphenated keys such as LANGZEIT_BLUTDRUCK's, so
   * "autoimmun-diagnostik" finds nothing.
   */
  AUTOIMMUN_DIAGNOSTIK("autoimmun_diagnostik"),
  IMMUNOLOGIE("immunologie"),
  SEROLOGIE("serologie"),
  SCHELLONG("schellong"),
  MRCP("mrcp"),
  ICD("icd"),
  FARBDOPPLER("farbdoppler"),
  GYNAEKOLOGIE("gynaekologie"),
  TRANSPLANTATION("transplantation"),
  NEPHROLOGIE("nephrologie"),
  KU("ku"),
  DISCARD("discard"),
  CHEMO("chemo"),
  ENTLASSUNG("entlassung"),
  VERLEGUNG("verlegung"),
  PROCEDERE("procedere"),
  DIAGNOSE("diagnose"),
  VORDIAGNOSE("vordiagnose"),
  UNKNOWN("unknown"),
  ROENTGEN("roentgen"),
  MEDIKATION("medikation"),
  ROENTGEN_THORAX("roentgen-thorax"),
  LABOR("labor"),
  HERZKATHETER("herzkatheter"),
  PATHOLOGIE("pathologie"),
  OPBERICHT("opbericht"),
  VORSTELLUNG("vorstellung"),
  DENSITOMETRIE("densitometrie"),
  DEFAULT("default"),
  PET("pet");

  /**
   * This key differs from Enum.name(): for LANGZEIT_BLUTDRUCK, name() gives "LANGZEIT_BLUTDRUCK"
   * while getName gives "langzeit-blutdruck".
   */
  private final String name;

  private SectionType(String name) {
    this.name = name;
  }

  /**
   * Scans values() in declaration order and compares keys exactly, case included. "Anamnese" or
   * null returns null rather than UNKNOWN or DEFAULT, so callers must handle a null result.
   */
  public static SectionType getTypeForString(String category) {
    for (SectionType type : SectionType.values()) {
      if (type.getName().equals(category)) {
        return type;
      }
    }
    return null;
  }

  public String getName() {
    return name;
  }
}
