/*
 * Splits a CAS document whose text carries inline <b>, <i> and <u> markup into Paragraph,
 * HeadlineCandidate, Headline and Section annotations, each headline and section tagged with a
 * SectionType category. sectionize runs a fixed pipeline: paragraphs first, then candidates found
 * from markup and from paragraph separators. The formatting score most common among candidates
 * naming key sections decides which candidates become headlines. Headlines are then categorized by
 * a regex cascade, extended by scoring and by the category wordlist, filtered, and turned into
 * sections. All state passes through the CAS indexes, and promoted candidates are removed from
 * them; the gold flag switches to the HeadlineG and SectionG types, while Paragraph and
 * HeadlineCandidate have no gold variant.
 */
package de.daltalia.aries.sectionization

import de.daltalia.aries.AnnoHelper
import de.daltalia.aries.uima.types.Types
import de.daltalia.aries.uima.util.UIMAUtils
import java.io.IOException
import java.net.URISyntaxException
import java.util.Collections
import java.util.regex.Pattern
import org.apache.uima.analysis_engine.AnalysisEngineProcessException
import org.apache.uima.cas.CAS
import org.apache.uima.cas.text.AnnotationFS
import org.apache.uima.fit.util.CasUtil
import org.apache.uima.resource.ResourceConfigurationException
import org.apache.uima.resource.ResourceInitializationException
import org.apache.uima.util.InvalidXMLException

/**
 * Holds no state of its own; every step reads and writes only the CAS it is given, plus the
 * usedTypes list local to one sectionize call.
 */
object Sectionization {

    // detect paragraphs heuristically ("\n\n"), generate HeadlineCandidates
    // (1. check bold, underlined, italic annotations; 2. find text annotations with trailing colon)
    // calculate local headline format
    // filter headline candidates for focus categories, mark candidates with the local format as headlines
    // categorize found headlines, then add further headlines by scoring and by wordlist
    // filter headlines for false positives and double headlines
    // generate sections
    @Throws(IOException::class, AnalysisEngineProcessException::class, InvalidXMLException::class,
            ResourceInitializationException::class, ResourceConfigurationException::class, URISyntaxException::class)
    /**
     * Step order matters: candidates need the paragraphs, local-format detection needs the
     * candidates, and usedTypes is only filled by categorizeFoundHeadlines, which the scoring,
     * wordlist and weak-headline steps run after. Sections are built only once all headline
     * additions and removals are done.
     */
    fun sectionize(cas: CAS, gold: Boolean) {
        // Holds only the categories of headlines promoted by the local format; headlines added
        // later by scoring or wordlist are never appended, so the wordlist step skips only those
        // first categories.
        val usedTypes = ArrayList<SectionType>()
        addParagraphAnnotations(cas)
        generateHeadlineCandidates(cas)
        val format = detectLocalHeadlineFormat(cas)
        detectHeadlinesWithLocalFormat(cas, format, gold)
        categorizeFoundHeadlines(cas, gold, usedTypes)
        detectHeadlinesByScoring(cas, gold, usedTypes)
        detectHeadlinesByWordlist(cas, gold, usedTypes)
        filterWeakHeadlines(cas, gold, usedTypes)
        filterDoubleHeadlines(cas, gold)
        addSectionAnnotations(cas, gold)
        removeSingleUnknownHeadlines(cas, gold)
    }

    private fun filterWeakHeadlines(cas: CAS, gold: Boolean, usedTypes: List<SectionType>) {
        // Runs only when a local-format headline was categorized PROCEDERE; otherwise every
        // headline is kept regardless of its text.
        if (usedTypes.contains(SectionType.PROCEDERE)) {
            val tHeadline = if(gold) Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineG") else Types.getType(cas, "de.daltalia.dw.segmentation.Headline")
            val toRemove = ArrayList<AnnotationFS>()
            for (anno in cas.getAnnotationIndex<AnnotationFS>(tHeadline)) {
                val regex = Regex(".*(Befund|Modell|Grenzfrequenz|Atrium|Batterieimpen?danz|" +
                        "Sinusrhythmus|Elektroden|Ventrikel|Modus|aerob).*")
                // Only UNKNOWN headlines are dropped, so a categorized headline mentioning one of
                // these words stays. Kotlin's matches needs the whole text to match and '.' does
                // not cross line breaks, so a headline spanning several lines never matches.
                if (anno.coveredText.matches(regex) && anno.getFeatureValueAsString(
                                tHeadline.getFeatureByBaseName("category")) == SectionType.UNKNOWN.name) {
                    toRemove.add(anno)
                }
            }
            // Removal waits until the loop ends because the loop walks the same headline index.
            for (a in toRemove) {
                cas.removeFsFromIndexes(a)
            }
        }
    }

    /**
     * Removes headline/section pairs that carry no content and no category. A section has exactly
     * its headline's span when the next headline starts right after it; for example, a headline at
     * 10..20 followed by one at 21 yields a section ending at 20.
     */
    private fun removeSingleUnknownHeadlines(cas: CAS, gold: Boolean) {
        val tSection = if(gold) Types.getType(cas, "de.daltalia.dw.segmentation.SectionG") else Types.getType(cas, "de.daltalia.dw.segmentation.Section")
        val tHeadline = if(gold) Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineG") else Types.getType(cas, "de.daltalia.dw.segmentation.Headline")
        val toRemove = ArrayList<AnnotationFS>()
        for (anno in cas.getAnnotationIndex<AnnotationFS>(tHeadline)) {
            // Only the first section returned by UIMAUtils.getCovered for the headline is
            // compared.
            val covered = UIMAUtils.getCovered(cas, anno, tSection)
            if (covered.size > 0) {
                val section = covered[0]
                // valueOf throws if the stored category is not a SectionType name; every headline
                // and section created in this object gets one.
                val catHeadline = SectionType.valueOf(anno.getFeatureValueAsString(tHeadline.getFeatureByBaseName("category")))
                val catSection = SectionType.valueOf(section.getFeatureValueAsString(tSection.getFeatureByBaseName("category")))
                if (section.begin == anno.begin && section.end == anno.end &&
                        catHeadline == SectionType.UNKNOWN && catSection == SectionType.UNKNOWN) {
                    toRemove.add(section)
                    toRemove.add(anno)
                }
            }
        }
        for (a in toRemove) {
            cas.removeFsFromIndexes(a)
        }
    }

    /**
     * Promotes each remaining candidate whose category is known and was not already claimed by a
     * local-format headline. usedTypes is not updated inside the loop, so two candidates with the
     * same new category both become headlines; filterDoubleHeadlines later drops the second when
     * they are adjacent.
     */
    private fun detectHeadlinesByWordlist(cas: CAS, gold: Boolean, usedTypes: List<SectionType>) {
        val tHeadlineCandidate = Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineCandidate")
        val tHeadline = if(gold) Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineG") else Types.getType(cas, "de.daltalia.dw.segmentation.Headline")
        val toRemove = ArrayList<AnnotationFS>()
        for (anno in cas.getAnnotationIndex<AnnotationFS>(tHeadlineCandidate)) {
            var text = anno.coveredText
            // Only the text before the first colon is categorized. For example, "<b>Labor:</b>"
            // becomes "<b>Labor", and getCategoryFromString strips the tag to give LABOR.
            if (text.contains(":")) {
                text = text.substring(0, text.indexOf(":"))
            }
            val category = getCategoryFromString(text)
            // UNKNOWN candidates are never promoted here; they can only still become headlines
            // through the scoring step that ran earlier.
            if (category == SectionType.UNKNOWN || usedTypes.contains(category)) {
                continue
            } else {
                val headline = cas.createAnnotation<AnnotationFS>(tHeadline, anno.begin, anno.end)
                headline.setFeatureValueFromString(
                        tHeadline.getFeatureByBaseName("category"),
                        category.name)
                cas.addFsToIndexes(headline)
                toRemove.add(anno)
            }
        }
        for (a in toRemove) {
            cas.removeFsFromIndexes(a)
        }
    }

    /**
     * Walks headlines in index order and drops any headline whose category equals that of the
     * headline just before it. Removed headlines still update lastCategory, so for DIAGNOSE,
     * DIAGNOSE, DIAGNOSE, LABOR, DIAGNOSE the second and third are removed and the last is kept.
     * UNKNOWN runs are never thinned.
     */
    private fun filterDoubleHeadlines(cas: CAS, gold: Boolean) {
        val tHeadline = if(gold) Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineG") else Types.getType(cas, "de.daltalia.dw.segmentation.Headline")
        var lastCategory: SectionType? = null
        val toRemove = ArrayList<AnnotationFS>()
        for (anno in cas.getAnnotationIndex<AnnotationFS>(tHeadline)) {
            val category = SectionType.valueOf(anno.getFeatureValueAsString(tHeadline.getFeatureByBaseName("category")))
            if (category == lastCategory && lastCategory != SectionType.UNKNOWN) {
                toRemove.add(anno)
            }
            lastCategory = category
        }
        for (a in toRemove) {
            cas.removeFsFromIndexes(a)
        }
    }

    /**
     * At this point the only headlines are the ones detectHeadlinesWithLocalFormat created with
     * category UNKNOWN. Each is overwritten from its full covered text, colon and tags included,
     * and every result, UNKNOWN and duplicates too, is appended to usedTypes.
     */
    private fun categorizeFoundHeadlines(cas: CAS, gold: Boolean, usedTypes: MutableList<SectionType>) {
        val tHeadline = if(gold) Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineG") else Types.getType(cas, "de.daltalia.dw.segmentation.Headline")
        for (anno in cas.getAnnotationIndex<AnnotationFS>(tHeadline)) {
            val text = anno.coveredText
            val category = getCategoryFromString(text)
            anno.setFeatureValueFromString(
                    tHeadline.getFeatureByBaseName("category"),
                    category.name)
            usedTypes.add(category)
        }
    }

    /**
     * Promotes candidates on a weighted score: 2 each for starting or ending exactly at the first
     * covering paragraph's bounds, 2 for 50 characters or fewer, 2 for bold, 1 each for italic and
     * underlined, and 5 for a trailing colon, 15 at most. Without a colon, all other criteria are
     * needed to reach 10. "<b>Befund:</b>" filling its paragraph scores 2+2+2+2+5 = 13 and is
     * promoted.
     */
    private fun detectHeadlinesByScoring(cas: CAS, gold: Boolean, usedTypes: List<SectionType>) {
        val tParagraph = Types.getType(cas, "de.daltalia.dw.segmentation.Paragraph")
        val tHeadlineCandidate = Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineCandidate")
        val tHeadline = if(gold) Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineG") else Types.getType(cas, "de.daltalia.dw.segmentation.Headline")
        val toRemove = ArrayList<AnnotationFS>()
        for (anno in cas.getAnnotationIndex<AnnotationFS>(tHeadlineCandidate)) {
            var score = 0
            // Only the first paragraph returned by UIMAUtils.getCovered is used; if there is none,
            // the two boundary bonuses are lost and the candidate can score at most 11.
            val covered = UIMAUtils.getCovered(cas, anno, tParagraph)
            if (covered.size > 0) {
                val paragraph = covered[0]
                if (paragraph.begin == anno.begin) score += 2
                if (paragraph.end == anno.end) score += 2
            }
            if (anno.coveredText.length <= 50) score += 2
            if (isBold(anno)) score += 2
            if (isItalic(anno)) score += 1
            if (isUnderlined(anno)) score += 1
            if (endsWithColon(anno)) score += 5
            // finally if score is high enough, make HeadlineCandidate to Headline
            if (score >= 10) {
                val headline = cas.createAnnotation<AnnotationFS>(tHeadline, anno.begin, anno.end)
                val category = getCategoryFromString(headline.coveredText)
                headline.setFeatureValueFromString(
                        tHeadline.getFeatureByBaseName("category"),
                        category.name)
                cas.addFsToIndexes(headline)
                toRemove.add(anno)
            }
        }
        for (a in toRemove) {
            cas.removeFsFromIndexes(a)
        }
    }

    /**
     * A first-match-wins cascade of full-text regexes, so order decides overlaps. Several branches
     * (rö without thorax, blutbild with wir/aktuell, broncho with lavage, knochen, icd-10,
     * Ak...ll) return nothing and fall through to later checks, ending in UNKNOWN. Because '.'
     * does not cross line breaks, text spanning several lines matches only patterns that do not
     * require '.' to cross the break.
     */
    private fun getCategoryFromString(headlineCandidate: String): SectionType {
        // Markup tags are stripped before matching, so "<b>Diagnosen:</b>" becomes "Diagnosen:"
        // and hits the first, start-anchored DIAGNOSE pattern.
        val h = headlineCandidate.replace(Regex("<.*?>"), "")
        if (h.matches(Regex("(?i)diagnose.*")) ) {
            return SectionType.DIAGNOSE
        } else if (h.matches(Regex("(?i)(vor|bekannte|weitere)\\s?(diagnose|erkrankung).*"))) {
            return SectionType.VORDIAGNOSE
        } else if (h.matches(Regex("(?i).*(sonogra(f|ph)ie|sonogramm).*"))) {
            return SectionType.SONOGRAFIE
        } else if (h.matches(Regex("(?i).*sono\\b.*"))) {
            return SectionType.SONOGRAFIE
        } else if (h.matches(Regex("(?i).*szintigra.*"))) {
            return SectionType.SZINTIGRAFIE
        } else if (h.matches(Regex("(?i).*ergo.*"))) {
            return SectionType.ERGOMETRIE
        } else if (h.matches(Regex("(?i).*viro.*"))) {
            return SectionType.VIROLOGIE
        } else if (h.matches(Regex("(?i).*lungenfu.*"))) {
            return SectionType.LUNGENFUNKTION
        } else if (h.matches(Regex("(?i).*((ekg\\b)|(elektro.ardio)).*"))) {
            return SectionType.EKG
        } else if (h.matches(Regex(".*EKG.*"))) {
            return SectionType.EKG
        } else if (h.matches(Regex("(?i).*(CVRF).*"))) {
            return SectionType.UNKNOWN
        } else if (h.matches(Regex("(?i).*[ck]ardiovaskul.*risiko.*"))) {
            return SectionType.UNKNOWN
        } else if (h.matches(Regex("(?i).*tumorstadium.*"))) {
            return SectionType.UNKNOWN
        } else if (h.matches(Regex("(?i).*eeg\\b.*"))) {
            return SectionType.EEG
        } else if (h.matches(Regex("(?i).*(r(.|oe)ntgen|durchleuchtung).*"))) {
            // "Röntgen Thorax" matches via r(.|oe)ntgen and, containing thorax, yields
            // ROENTGEN_THORAX; without thorax it yields plain ROENTGEN.
            return if (h.matches(Regex("(?i).*thorax.*"))) SectionType.ROENTGEN_THORAX else SectionType.ROENTGEN
        } else if (h.matches(Regex("(?i).*r(oe|ö).*"))) {
            if (h.matches(Regex("(?i).*thorax.*")))
                return SectionType.ROENTGEN_THORAX
        }
        // Case-sensitive "Thorax" needs at least one more letter after it, so a bare "Thorax:"
        // fails. Text also mentioning ct, mrt, sono or echo, case-insensitively, falls through to
        // later imaging checks.
        if (h.matches(Regex(".*Thorax.*[A-Za-z].*"))) {
            if (!h.matches(Regex("(?i).*(ct|mrt|sono|echo).*")))
                return SectionType.ROENTGEN_THORAX
        }
        if (h.matches(Regex("(?i).*neurolog.*"))) {
            return SectionType.NEUROLOGIE
        } else if (h.matches(Regex("(?i).*anamnes.*"))) {
            return SectionType.ANAMNESE
        } else if (h.matches(Regex("(?i).*mrt.*"))) {
            return SectionType.MRT
        } else if (h.matches(Regex("(?i).*kardio-mr.*"))) {
            return SectionType.MRT
        } else if (h.matches(Regex("(?i).*chirurg.*"))) {
            return SectionType.CHIRURGIE
        } else if (h.matches(Regex("(?i).*densitometri.*"))) {
            return SectionType.DENSITOMETRIE
        } else if (h.matches(Regex("(?i).*medika[tm].*"))) {
            return SectionType.MEDIKATION
        } else if (h.matches(Regex("(?i)(.*labor.*|Lab)"))) {
            return SectionType.LABOR
        } else if (h.matches(Regex("(?i)(.*klinisch-chemisch.*)"))) {
            return SectionType.LABOR
        } else if (h.matches(Regex("(?i).*urin.*"))) {
            return SectionType.LABOR_URIN
        } else if (h.matches(Regex("(?i).*crh.*test.*"))) {
            return SectionType.LABOR
        } else if (h.matches(Regex("(?i).*blutbild.*"))) {
            if (!h.matches(Regex("(?i).*(wir|aktuell).*"))) return SectionType.LABOR_BLUT
        }
        if (h.matches(Regex("(?i).*\\b(Kontroll)?echo.*"))) {
            return SectionType.ECHO
        } else if (h.matches(Regex(".*(TTE|TEE|Echokardiogra(ph|f)i).*"))) {
            return SectionType.ECHO
        } else if (h.matches(Regex("(?i).*(herzkath|angiogra(f|ph)i).*"))) {
            return SectionType.HERZKATHETER
        } else if (h.matches(Regex("Allergi.*"))) {
            return SectionType.ALLERGIEN
        } else if (h.matches(Regex("(?i).{0,10}((^|\\s|-)(c|hr)?ct\\b|tomog).*"))) {
            return SectionType.CT
        } else if (h.matches(Regex(".*\\bC?CT\\b.*"))) {
            return SectionType.CT
        } else if (h.matches(Regex(".{0,4}PET.*"))) {
            return SectionType.PET
        } else if (h.matches(Regex("(?i).*radiolog.*"))) {
            return SectionType.RADIOLOGIE
        } else if (h.matches(Regex("(?i).*(gastro|oegd|ögd).*"))) {
            return SectionType.GASTRO
        } else if (h.matches(Regex("(?i).*(langzeit.*blut).*"))) {
            return SectionType.LANGZEIT_BLUTDRUCK
        } else if (h.matches(Regex("(?i).*broncho.*"))) {
            if (!(h.matches(Regex("(?i).*lavage.*")))) return SectionType.BRONCHO
        }
        if (h.matches(Regex("(?i).*olos([ck])okop.*"))) {
            return SectionType.KOLOSKOPIE
        } else if (h.matches(Regex("(?i).*knochen.*"))) {
            if (h.matches(Regex("(?i).*(knochenmark|zyto|biops).*")))
                return SectionType.ZYTOLOGIE
        }
        if (h.matches(Regex("(?i).*knochen.*"))) {
            if (h.matches(Regex("(?i).*knochendichte.*"))) return SectionType.KNOCHENDICHTE
        }
        if (h.matches(Regex("(?i).*endokrino.*"))) {
            return SectionType.ENDOKRINOLOGIE
        } else if (h.matches(Regex("(?i).*mi([ck])robio.*"))) {
            return SectionType.MIKROBIOLOGIE
        } else if (h.matches(Regex("(?i).*(histologie|zytologie).*"))) {
            return SectionType.ZYTOLOGIE
        } else if (h.matches(Regex("(?i).*lymphozyten.*(diff|ana).*"))) {
            return SectionType.LYMPHOZYTENANALYSE
        } else if (h.matches(Regex("(?i).*ercp.*"))) {
            return SectionType.ERCP
        } else if (h.matches(Regex("(?i).*ele([ck])trophorese.*"))) {
            return SectionType.LABOR
        } else if (h.matches(Regex("(?i).*(ele([ck])trophysio|epu).*"))) {
            return SectionType.ELEKTROPHYSIOLOGIE
        } else if (h.matches(Regex("(?i).*patholog.*"))) {
            return SectionType.PATHOLOGIE
        } else if (h.matches(Regex("(?i).{0,3}(auto.*(immun|anti)|immun.*diag).*"))) {
            return SectionType.AUTOIMMUN_DIAGNOSTIK
        } else if (h.matches(Regex("(?i).*immunolog.*"))) {
            return SectionType.IMMUNOLOGIE
        } else if (h.matches(Regex("(?i).*serolog.*"))) {
            return SectionType.SEROLOGIE
        } else if (h.matches(Regex("(?i).*schellong.*"))) {
            return SectionType.SCHELLONG
        } else if (h.matches(Regex("(?i).*gerinnung.*"))) {
            return SectionType.LABOR
        } else if (h.matches(Regex("(?i).*mrcp.*"))) {
            return SectionType.MRCP
        } else if (h.matches(Regex("(?i).*(icd|schrittmacher).*"))) {
            // ICD-10 or ICD10 mentions are excluded, so diagnosis-code headings do not become ICD.
            if (!h.matches(Regex("(?i).*icd.?10.*"))) return SectionType.ICD
        }
        if (h.matches(Regex("(?i).*(fkds|farbdoppler|tccd|eccd).*"))) {
            return SectionType.FARBDOPPLER
        } else if (h.matches(Regex("(?i).*gyn(ae|ä)kologi.*"))) {
            return SectionType.GYNAEKOLOGIE
        } else if (h.matches(Regex("(?i).*(transplan).*"))) {
            return SectionType.TRANSPLANTATION
        } else if (h.matches(Regex("(?i).*(nephrologi).*"))) {
            return SectionType.NEPHROLOGIE
        } else if (h.matches(Regex("(?i).*(k.rperl|aufnahme).*(befund|unters).*"))) {
            return SectionType.KU
        } else if (h.matches(Regex("(?i)(.*klin(\\.|isch).*befund.*|Befund:|Lokalbefund:\\s?)"))) {
            return SectionType.KU
        } else if (h.matches(Regex("(?i).*\\bvorstellung\\b.*"))) {
           return SectionType.VORSTELLUNG
        } else if (h.matches(Regex("(?i).{0,10}chemo.*"))) {
            return SectionType.CHEMO
        } else if (h.matches(Regex("(?i).*(pro[cz]edere|\\bbeurteilung|diskussion|vorgehen|verlauf|epikrise|zusammenfassung|schlagen?\\svor).*"))) {
            return SectionType.PROCEDERE
        } else if (h.matches(Regex(".{0,10}\\bTherapie.*"))) {
            return SectionType.PROCEDERE
        } else if (h.matches(Regex("(?i).{0,10}entlass(ungs)?(befund)?.*"))) {
            return SectionType.ENTLASSUNG
        } else if (h.matches(Regex("(?i).*verleg(ungs)?befund.*"))) {
            return SectionType.VERLEGUNG
        } else if (h.matches(Regex(".*\\bR.\\.-.*"))) {
            return SectionType.ROENTGEN
        } else if (h.matches(Regex("(?i).*(op|operations)-?bericht.*"))) {
            return SectionType.OPBERICHT
        } else if (h.matches(Regex("(?i)(sehr\\s*geehrt|wir\\s*(berichten|(be)?danken|verbleiben)|mit\\s*freundl).*"))) {
            return SectionType.DISCARD
        } else if (h.matches(Regex("(?i).*ak...ll.*"))) {
            // "Ak...ll" headlines count as diagnosis unless they mention medication or status
            if (!h.matches(Regex("(?i).*medikation.*")) && !h.matches(Regex("(?i).*status.*")))
                return SectionType.DIAGNOSE
        }
        return SectionType.UNKNOWN
    }

    /**
     * Turns each headline into a section running from the headline start to one character before
     * the next headline's begin, as found by CasUtil.selectFollowing. For example, headlines at 0
     * and 120 give a first section 0..119. The last headline's section takes its end from the
     * document annotation. AnnoHelper.trimAnnotation is applied before indexing, and the
     * headline's category string is copied unchanged.
     */
    private fun addSectionAnnotations(cas: CAS, gold: Boolean) {
        var tSection = Types.getType(cas, "de.daltalia.dw.segmentation.Section")
        var tHeadline = Types.getType(cas, "de.daltalia.dw.segmentation.Headline")
        if(gold){
            tHeadline = Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineG")
            tSection = Types.getType(cas, "de.daltalia.dw.segmentation.SectionG")
        }
        var begin: Int
        var end = 0

        for (headline in cas.getAnnotationIndex<AnnotationFS>(tHeadline)) {
            begin = headline.begin
            val following = CasUtil.selectFollowing(cas, tHeadline, headline, 1);
            if (following.size <= 0) {
                end = cas.getDocumentAnnotation<AnnotationFS>().end
                while (cas.documentText.substring(end).matches(Regex("\\s+"))) {
                    end--;
                }
            } else {
                val followingHeadline = following[0]
                end = followingHeadline.begin - 1
            }

            val section = cas.createAnnotation<AnnotationFS>(tSection, begin, end)
            AnnoHelper.trimAnnotation(section, tSection)
            val category = headline.getFeatureValueAsString(tHeadline.getFeatureByBaseName("category"))
            section.setFeatureValueFromString(tSection.getFeatureByBaseName("category"), category)
            cas.addFsToIndexes(section)
        }

    }

    /**
     * Each candidate whose format score equals the document's local format and that contains at
     * least one ASCII letter becomes a headline with category UNKNOWN; categorizeFoundHeadlines
     * fills in the real category afterwards.
     */
    private fun detectHeadlinesWithLocalFormat(cas: CAS, localFormat: Int, gold: Boolean) {
        val tHeadlineCandidate = Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineCandidate")
        val tHeadline = if(gold) Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineG") else Types.getType(cas, "de.daltalia.dw.segmentation.Headline")
        val toRemove = ArrayList<AnnotationFS>()
        for (headlineCandidate in cas.getAnnotationIndex<AnnotationFS>(tHeadlineCandidate)) {
            val format = detectFormatOfHeadlineCandidate(headlineCandidate)
            if (format == localFormat) {
                if (headlineCandidate.coveredText.matches(Regex(".*[A-Za-z].*"))) {
                    val headline = cas.createAnnotation<AnnotationFS>(tHeadline, headlineCandidate.begin, headlineCandidate.end)
                    headline.setFeatureValueFromString(
                        tHeadline.getFeatureByBaseName("category"),
                        SectionType.UNKNOWN.name)
                    cas.addFsToIndexes(headline)
                    toRemove.add(headlineCandidate)
                }
            }
        }
        for (headlineCandidate in toRemove) {
            cas.removeFsFromIndexes(headlineCandidate)
        }
    }

    /**
     * Collects format scores of candidates that mention a core section word and returns the most
     * frequent score in 0..15. Because of >=, ties go to the higher score; for example, [12, 12,
     * 8, 8] gives 12. With no such candidate, every count is 0 and the result is 15.
     */
    private fun detectLocalHeadlineFormat(cas: CAS): Int {
        val tHeadlineCandidate = Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineCandidate")
        val formats = ArrayList<Int>()
        for (headlineCandidate in cas.getAnnotationIndex<AnnotationFS>(tHeadlineCandidate)) {
            val text = headlineCandidate.coveredText
            if (text.matches(Regex("(?i).*(labor|diagnose|medikation|epikrise|k.rperliche untersuchung|aufnahmebefund).*"))) {
                formats.add(detectFormatOfHeadlineCandidate(headlineCandidate))
            }
        }

        var maxCount = 0
        var format = 0
        for (i in 0..15) {
            val count = Collections.frequency(formats, i)
            if (count >= maxCount) {
                maxCount = count
                format = i
            }
        }
        return format
    }

    /**
     * Weights 2, 1, 8 and 4 are distinct powers of two, so each combination of underline, italic,
     * bold and colon gives a unique score from 0 to 15; bold with a colon is 12.
     */
    private fun detectFormatOfHeadlineCandidate(headlineCandidate: AnnotationFS): Int {
        var score = 0
        if (isUnderlined(headlineCandidate)) score += 2
        if (isItalic(headlineCandidate)) score += 1
        if (isBold(headlineCandidate)) score += 8
        if (endsWithColon(headlineCandidate)) score += 4
        return score
    }

    /**
     * Requires an opening and closing tag around at least one letter somewhere in the text, not
     * necessarily around all of it; the same holds for isItalic and isBold.
     */
    private fun isUnderlined(headlineCandidate: AnnotationFS): Boolean {
        return headlineCandidate.coveredText.matches(Regex(".*<u>.*[A-Za-z].*</u>.*"))
    }

    private fun isItalic(headlineCandidate: AnnotationFS): Boolean {
        return headlineCandidate.coveredText.matches(Regex(".*<i>.*[A-Za-z].*</i>.*"))
    }

    private fun isBold(headlineCandidate: AnnotationFS): Boolean {
        return headlineCandidate.coveredText.matches(Regex(".*<b>.*[A-Za-z].*</b>.*"))
    }

    /**
     * True when the text ends in a colon, or when it starts with one to three tags and the colon,
     * followed by optional spaces, sits just before one to three closing tags, as in "<b>Labor:
     * </b>".
     */
    private fun endsWithColon(headlineCandidate: AnnotationFS): Boolean {
        val coveredText = headlineCandidate.coveredText
        return coveredText.matches(Regex(".*?:")) ||
                coveredText.matches(Regex("(<.*?>){1,3}.*: *?(<.*?>){1,3}"))
    }

    /**
     * Candidates come from two sources that may overlap: markup runs anywhere in the text, then
     * one heuristic candidate per paragraph.
     */
    private fun generateHeadlineCandidates(cas: CAS) {
        // first get underlined, bold, or italic text, maybe with trailing colon
        var pattern = Pattern.compile("(<[biu]>){1,3}(.*?)(</[biu]>){1,3}:?")
        var matcher = pattern.matcher(cas.documentText)
        while(matcher.find()) {
            val match = matcher.group()
            // Matches containing a "z. N."-style abbreviation, "Aktuell:" or "ED" followed by a
            // date-like number are skipped.
            if (match.matches(Regex(".*[Zz]\\. ?[Nn]\\..*"))) continue
            if (match.matches(Regex("(?i).*Aktuell:.*"))) continue
            if (match.matches(Regex(".*ED ?(\\d{1,2}.)?\\d{2,4}.*"))) continue
            val anno = cas.createAnnotation<AnnotationFS>(
                    Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineCandidate"),
                    matcher.start(),
                    matcher.end())
            cas.addFsToIndexes(anno)
        }
        
        // then scan paragraphs for headlines with other formatting
        val paragraphs = cas.getAnnotationIndex<AnnotationFS>(Types.getType(cas, "de.daltalia.dw.segmentation.Paragraph"))
        for (paragraph in paragraphs) {
            findCandidateWithHeuristics(cas, paragraph)
        }
    }

    /**
     * Skips paragraphs starting with a dash or "??" and those containing the same abbreviation or
     * ED patterns as the markup scan. Otherwise the candidate starts at the paragraph start and
     * reaches through the first ':' or ';' if that lies 1 to 99 characters past the offset, else
     * over min(61, paragraph length) characters.
     */
    private fun findCandidateWithHeuristics(cas: CAS, paragraph: AnnotationFS) {
        val coveredText = paragraph.coveredText
        if (coveredText.startsWith("-?") || coveredText.startsWith("??") || coveredText.startsWith("-")) return
        if (coveredText.matches(Regex(".*[Zz]\\. ?[Nn]\\..*"))) return
        if (coveredText.matches(Regex(".*ED ?(\\d{1,2}.)?\\d{2,4}.*"))) return
        var offset = 0
        // The table marker plus its newline is 20 characters long, so the separator search starts
        // after it. The separator's index counts from the paragraph start, the marker included.
        if (coveredText.startsWith("--- begin table ---\n")) offset = 20
        val colPos = coveredText.indexOf(":", offset)
        val semicolPos = coveredText.indexOf(";", offset)
        // get the position of the earlier separator
        val sepPos = if (colPos > -1 && semicolPos > -1) Math.min(colPos, semicolPos) else Math.max(colPos, semicolPos)
        if (sepPos > -1) {
            val parLen = paragraph.end - (paragraph.begin + offset)
            val type = Types.getType(cas, "de.daltalia.dw.segmentation.HeadlineCandidate")
            // For "Labor: Hb 12", sepPos is 5, so the candidate ends at begin+6 and covers
            // "Labor:". A separator at index 0 is out of 1..99 and falls back to at most 61
            // characters.
            val anno = cas.createAnnotation<AnnotationFS>(
                    type,
                    paragraph.begin,
                    paragraph.begin + offset + if (sepPos - offset in 1..99) sepPos - offset + 1 else Math.min(61, parLen))
            // only add if not A: or K: or S: etc.
            if (!Regex("[A-Z]:").matches(anno.coveredText)) {
                cas.addFsToIndexes(anno)
            }
        }
    }

    /**
     * Splits the trimmed text at "\n\n" and locates each trimmed chunk in the original text to get
     * its offsets. For example, "A\n\nB" gives A at 0..1, then the search resumes at 2 and finds B
     * at 3..4. Blank lines holding spaces are not split points.
     */
    private fun addParagraphAnnotations(cas: CAS) {
        val text: String = cas.documentText
        // split document text to paragraphs
        val paragraphs = text.trim().split("\n\n")
        // and create annotations for paragraphs, set category to UNKNOWN
        var offset = 0
        for (paragraph in paragraphs) {
            val pText = paragraph.trim()  // remove linebreaks, spaces, tabs...
            val begin = text.indexOf(pText, offset)
            val end = begin + pText.length
            // The search start always advances, even for the skipped clinic header, so repeated
            // identical paragraphs map to successive occurrences rather than to the first one.
            offset = end + 1
            // do not add a paragraph annotation for the clinic header
            if (pText.matches(Regex("<b>.*?Medizinische Universit.tsklinik.*?</b>"))) continue
            val a = cas.createAnnotation<AnnotationFS>(
                    Types.getType(cas, "de.daltalia.dw.segmentation.Paragraph"),
                    begin,
                    end)
            // Every paragraph starts with category UNKNOWN.
            a.setFeatureValueFromString(
                    Types.getType(cas, "de.daltalia.dw.segmentation.Paragraph").getFeatureByBaseName("category"),
                    SectionType.UNKNOWN.name)
            cas.addFsToIndexes(a)
        }
    }

}
