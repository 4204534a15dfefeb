/*
 * Provides helpers that group sequences by chromosome and cut a nucleosome's or a region's bases
 * out of a gene's stored sequence. When the wanted range reaches beyond the stored span, the bases
 * come from a SequenceReader instead. Positions are genome coordinates, and the stored sequence
 * begins at the given content start, so string offsets are differences from that start.
 */
package com.renrelia.handler;

import com.renrelia.obj.Nucleosome;
import com.renrelia.obj.Sequence;
import com.renrelia.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SequenceDataHandler
{

    /**
     * Groups the sequences into lists keyed by their chromosome
     */
    public static <T extends Sequence> HashMap<String, ArrayList<T>> groupSequenceByChromosome(
            ArrayList<T> sequences)
    {
        // Each chromosome's list keeps the input order of its sequences.
        HashMap<String, ArrayList<T>> nucleosomeChrMap = new HashMap<String, ArrayList<T>>();

        for (T ns : sequences)
        {
            if (nucleosomeChrMap.containsKey(ns.getChromosome()))
            {
                nucleosomeChrMap.get(ns.getChromosome()).add(ns);
            }
            else
            {
                ArrayList<T> chrNucleosomeList = new ArrayList<T>();
                chrNucleosomeList.add(ns);
                nucleosomeChrMap.put(ns.getChromosome(), chrNucleosomeList);
            }
        }
        return nucleosomeChrMap;
    }

    /**
     * The centre is the stored middle position for status-1 nucleosomes, and dyad() otherwise.
     * Example: a centre of 1000 with length 147 gives a half-width of 73 and the inclusive range
     * 927..1073. That range is sliced from the gene at offsets counted from contentStartPosition
     * whenever it lies fully inside the content span.
     */
    public static String getSequenceFromGene(int contentStartPosition, int contentEndPosition,
            String geneSequence, Nucleosome ns, SequenceReader sequenceReader,int nucleosomeLength)
    {
        int dyad = ns.getStatus() == 1 ? ns.getMiddlePosition() : ns.dyad();

        int nucleosomeStartPosition = dyad - nucleosomeLength / 2;
        int nucleosomeEndPosition = dyad + nucleosomeLength / 2;

        if (nucleosomeStartPosition >= contentStartPosition && nucleosomeEndPosition <= contentEndPosition)
        {
            return StringUtil.subString(geneSequence, nucleosomeStartPosition - contentStartPosition,
                    nucleosomeEndPosition - contentStartPosition + 1);
        }
        else
        {
            return sequenceReader.getSequenceByLength(ns.getChromosome(), nucleosomeStartPosition, nucleosomeLength);
        }
    }

    /**
     * Takes the sequence from the gene's sequence when the region lies inside it, otherwise reads it from the genome
     */
    public static String getExtendedNucleosomeSequenceFromGene(int genesContentStart, int genesContentEnd,
            String genesSequence, String chr, int extendedNucleosomeStartPosition,
            int extendedNucleosomeEndPosition, SequenceReader sequenceReader)
    {
        // Both bounds are inclusive, so a region ending exactly at genesContentEnd is still taken
        // from the gene sequence.
        if (extendedNucleosomeStartPosition >= genesContentStart
                && extendedNucleosomeEndPosition <= genesContentEnd)
        {
            return StringUtil.subString(genesSequence, extendedNucleosomeStartPosition - genesContentStart,
                    extendedNucleosomeEndPosition - genesContentStart + 1);
        }
        else
        {
            return sequenceReader.getSequenceBySE(chr, extendedNucleosomeStartPosition,
                    extendedNucleosomeEndPosition);
        }
    }
}
