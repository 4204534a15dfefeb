/*
 * Loads the yeast chromosomes chr1 to chr16 into memory when constructed, one string per
 * chromosome. Each string joins every line of its file after the first. The two factory methods
 * differ only in the folder and file suffix they pass. Every read method funnels into
 * getSequenceByLength, which slices the stored string.
 */
package com.renrelia.handler;

import com.renrelia.common.FolderPath;
import com.renrelia.obj.Sequence;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class SequenceReader_Yeast implements SequenceReader
{

    public static String               saccer1                  = FolderPath.OUTPUT_FOLDER_Full
                                                                        + "/chr_sc_sgd200310/";

    public static String               saccer1_subfix           = ".fa";

    public static String               sgd200602                = FolderPath.OUTPUT_FOLDER_Full
                                                                        + "/chr_sc_sgd200602/";

    /**
     * Keys run from "chr1" to "chr16". If a file cannot be read, its stack trace is printed and
     * that key is left absent, while the other chromosomes still load.
     */
    private HashMap<String, String>    genomeSequences          = new HashMap<String, String>();

    public static SequenceReader_Yeast getSaccer1Reader()
    {
        return new SequenceReader_Yeast(saccer1, saccer1_subfix);
    }

    public static SequenceReader_Yeast getSGD200602Reader()
    {
        // Static fields are initialised in textual order before any static method can run, so
        // sgd200602_subfix is already set even though it is declared below.
        return new SequenceReader_Yeast(sgd200602,sgd200602_subfix);
    }

    public static String               sgd200602_subfix         = ".fsa";

    private SequenceReader_Yeast(String filePosition,String fileSubfix)
    {
        for (int i = 1; i <= 16; i++)
        {
            try
            {
                BufferedReader reader = new BufferedReader(new FileReader(filePosition + "chr" + i + fileSubfix));
                String line;
                StringBuffer sb = new StringBuffer();
                // The first line of each file is discarded as the header, so only sequence lines
                // are joined.
                reader.readLine();
                while ((line = reader.readLine()) != null)
                    sb.append(line);
                reader.close();
                genomeSequences.put("chr" + i, sb.toString());

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The end is inclusive: a start of 5 and an end of 7 ask for 3 bases.
     */
    public String getSequenceBySE(String chr, int start, int end)
    {
        return getSequenceByLength(chr, start, end - start + 1);
    }

    public String getSequence(Sequence seq)
    {
        return getSequenceByLength(seq.getChromosome(), seq.getStartPosition(), seq.getEndPosition()
                - seq.getStartPosition() + 1);
    }

    /**
     * Start is 1-based and clamped to 1, then turned into a 0-based index. Start 1 with length 3
     * gives substring(0, 3). A read past the chromosome end is cut short, to "" when it starts
     * past the end, and a negative length returns "".
     */
    public String getSequenceByLength(String chr, int start, int length)
    {
        if (length < 0)
        {
            System.out.println("length should not less that 0:" + length);
            return "";
        }
        String s = "";
        if (start <= 0)
        {
            start = 1;
        }
        // A start of 0 or below is first raised to 1, so it reads from the chromosome's first
        // base.
        start = start - 1;

        int end = start + length;
        String chrSequence = genomeSequences.get(chr);

        if (end > chrSequence.length())
        {
            s = chrSequence.substring(Math.min(start, chrSequence.length()), chrSequence.length());
        }
        else
        {
            s = chrSequence.substring(start, end);
        }
        chrSequence = null;
        return s;
    }

    public int getChromosomeLength(String chr)
    {
        String chrSequence = genomeSequences.get(chr);
        return chrSequence.length();
    }
}
