/*
 * Reads a gene file whose name is built from the root folder, species, cell status and the two
 * broader-region bounds. For each gene block it parses the gene fields and its sequence span, then
 * reads the nucleosome and linker lines that follow. It links each entry to its neighbours of the
 * opposite kind and keeps only the entries overlapping the gene's promoter region. Genes with no
 * kept entry, or with a single kept entry of status 0 or 3, are dropped. The rest carry their kept
 * list under "nsandlinkers" in their info map.
 */
package com.renrelia.handler;

import com.renrelia.common.Common;
import com.renrelia.obj.Gene;
import com.renrelia.obj.Nucleosome;
import com.renrelia.obj.Strand;
import com.renrelia.util.RegionUtil;
import com.renrelia.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * NucleosomeDataHandler is the data reader for nucleosome 
 *     
 */
public class NucleosomeDataHandler
{
    public static int NucleosomeLength  = 147;

    /**
     * Only immediate neighbours of the opposite kind are recorded. Two nucleosomes side by side
     * therefore get no linker key on that side, and two adjacent linkers get no nucleosome key.
     * The list must be in positional order for "left" and "right" to hold.
     */
    public static void generateNeigbor(ArrayList<Nucleosome> nsandlinkers)
    {
        Nucleosome ns;
        for (int i = 0; i < nsandlinkers.size(); i++)
        {
            ns = nsandlinkers.get(i);
            if (!ns.isLinker())// generate information for the two linkers adjacent to the nucleosome
            {
                if (i > 0 && nsandlinkers.get(i - 1).isLinker())
                {
                    ns.getInfo().put("left_linker", nsandlinkers.get(i - 1));
                }
                if (i < (nsandlinkers.size() - 1) && nsandlinkers.get(i + 1).isLinker())
                {
                    ns.getInfo().put("right_linker", nsandlinkers.get(i + 1));
                }
            }
            else
            // linker
            {
                if (i > 0 && !nsandlinkers.get(i - 1).isLinker())
                {
                    ns.getInfo().put("left_nucleosome", nsandlinkers.get(i - 1));
                }
                if (i < (nsandlinkers.size() - 1) && !nsandlinkers.get(i + 1).isLinker())
                {
                    ns.getInfo().put("right_nucleosome", nsandlinkers.get(i + 1));
                }
            }
        }
    }

    /**
     * A gene block has three parts. The first is a blank-separated gene line: field 1 is the
     * position, 2 the strand, 3 the id, 4 the name, and 5 onward are expression values. The second
     * is a bracketed "[start, end]" line, followed by the sequence line. The third is the run of
     * nucleosome lines, which ends at a blank line or the end of the file.
     */
    public static ArrayList<Gene> restoreGeneTranscriptNucleosome(String rootFolder, String speciesName,
            String cellStatus, boolean allowNucleosomeInMargin, int[] promoterRegion, int[] broaderRegion)
            throws IOException
    {
        try (BufferedReader br = new BufferedReader(new FileReader(rootFolder + speciesName + cellStatus + "_"
                + "geneSeq" + "_" + broaderRegion[0] + "_" + broaderRegion[1])))
        {
            String line = "";
            String[] result = null;
            ArrayList<Gene> genes = new ArrayList<Gene>();
            while ((line = br.readLine()) != null)
            {
                if (line.trim().equals(""))// disregard the blank line
                    continue;
                System.out.println(line);
                // gene line
                result = line.split(Common.SplitPattern_Blank);
                Gene g = new Gene(StringUtil.convertChrCompact2SequencePostion(result[1]));

                g.setStrand(Strand.getStrand(result[2]));
                g.setGeneId(result[3]);
                g.setGeneName(result[4]);
                for (int i = 5; i < result.length; i++)
                {
                    g.getExps().add(Double.parseDouble(result[i]));
                }
                // the sequence generate
                line = br.readLine();
                int pos = line.indexOf(",");
                // Example: "[100, 250]" gives seqstart 100, taken between "[" and the comma. It
                // gives seqend 250, taken from two characters past the comma (skipping the comma
                // and space) up to, but not including, the closing bracket.
                g.getInfo().put("seqstart", Integer.parseInt(StringUtil.subString(line, line.indexOf("[") + 1, pos)));
                g.getInfo().put("seqend", Integer.parseInt(StringUtil.subString(line, pos + 2, line.length() - 1)));
                line = br.readLine();
                g.getInfo().put("seq", line);
                int[] region = RegionUtil.getPromoterRegion(g, promoterRegion);

                ArrayList<Nucleosome> allNsandlinkers = new ArrayList<Nucleosome>();
                // This loop consumes the blank line that ends a block, so the next outer read
                // starts at the following gene line.
                while ((line = br.readLine()) != null && !line.trim().equals(""))
                {
                    result = line.split(Common.SplitPattern_Blank);
                    // Field 0 is the position, 3 the status and 4 the average score. Field 5, a
                    // middle position, is read only for human entries with status 1.
                    Nucleosome ns = new Nucleosome(StringUtil.convertChrCompact2SequencePostion(result[0]), Integer
                            .parseInt(result[3]));
                    ns.getInfo().put("averagescore", Double.parseDouble(result[4]));
                    if (speciesName.equals("human") && ns.getStatus() == 1)
                    {
                        ns.setMiddlePosition(Integer.parseInt(result[5]));
                    }
                    allNsandlinkers.add(ns);
                }
                // Neighbours are linked before the promoter filter. Entries at the region edge
                // thus keep links to neighbours that fall outside it.
                NucleosomeDataHandler.generateNeigbor(allNsandlinkers);
                // keep the ones overlapping with the promoter region

                ArrayList<Nucleosome> nsandlinkers = new ArrayList<Nucleosome>();
                for (Nucleosome ns : allNsandlinkers)
                {
                    if (ns.isOverlapWithBody(region[0], region[1]))
                    {
                        nsandlinkers.add(ns);
                    }
                }

                if (nsandlinkers.size() == 0)
                {
                    System.out.println("No way, this time gene cannot have no ns and linker");
                    System.out.println(g);
                    // Skipping here is safe because the gene's whole block has already been read.
                    continue;
                }
                else if (nsandlinkers.size() == 1
                        && (nsandlinkers.get(0).getStatus() == 0 || nsandlinkers.get(0).getStatus() == 3))
                {
                    // don't have nucleosome in the related position
                    continue;
                }

                g.getInfo().put("nsandlinkers", nsandlinkers);
                genes.add(g);
            }
            return genes;
        }
    }
}
