/*
 * Reads human chromosome bases from files stored as fixed-width lines. Only one chromosome is kept
 * in memory at a time. Any request naming a different chromosome reloads from disk, so callers
 * that group requests by chromosome avoid repeated loads. getReader hands out one lazily created
 * shared instance with progress printing off, while the public constructor makes an independent
 * instance.
 */
package com.renrelia.handler;

import com.renrelia.common.FolderPath;
import com.renrelia.obj.Sequence;
import com.renrelia.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

public class SequenceReader_hg18 implements SequenceReader
{
    /**
     * The index arithmetic assumes every stored line except the last has exactly this many
     * characters.
     */
    private static int                  StringLength        = 100000;

    private String                      curChromesome;

    private int                         curChromesomeLength;

    private ArrayList<String>           sequences           = new ArrayList<String>();

    /**
     * When true, loading prints the chromosome name and its total length.
     */
    private boolean                     outputChr           = true;

    private String                      sequenceFilePath;

    private static String               DefaultSequenceFilePath = FolderPath.HumanChrFile_Folder_10W;

    public static SequenceReader_hg18 humanReader      = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SequenceReader_hg18 getReader()
    {
        if (humanReader == null)
        {
            humanReader = new SequenceReader_hg18();
        }

        return humanReader;
    }

    public SequenceReader_hg18(boolean outputChromosome)
    {
        this(outputChromosome, DefaultSequenceFilePath);
    }

    private SequenceReader_hg18()
    {
        this(false);
    }

    private SequenceReader_hg18(boolean outputChr, String filePath)
    {
        curChromesome = "";
        this.outputChr = outputChr;
        this.sequenceFilePath = filePath;
    }

    public String getCurChromesome()
    {
        return curChromesome;
    }

    /**
     * Setting this to a name makes the next read for that name skip loading and use whatever lines
     * are already in memory.
     */
    public void setCurChromesome(String curChromesome)
    {
        this.curChromesome = curChromesome;
    }

    public String getSequenceByLength(String chr, int startPosition, int length)
    {
        // length should not be negative
        if (length < 0)
        {
            System.out.println(chr + ":" + startPosition + "-" + (startPosition + length - 1));
            System.out.println("Length should not less that 0, current length : " + length);
            return "";
        }

        int startPos = startPosition;
        if (startPos <= 0)
        {
            startPos = 1;
        }

        if (!chr.equals(curChromesome))
        {// Different at last time when we use this method
            loadChromosomeSequence(chr);
        }

        // A start past the chromosome end returns "" rather than throwing.
        if (startPos > curChromesomeLength)
        {
            System.out.println("The position is out of range, current in " + curChromesome + ", startPosition: "
                    + startPosition);
            return "";
        }

        int leftToRead = length;
        int endPosition = startPos + length - 1;
        if (endPosition > curChromesomeLength)
        {
            System.out.println("The end position is out of range, current in " + curChromesome + ", endPosition : "
                    + (startPos + length));
            // Example: with a length of 500, a start of 450 and a length of 100, only bases
            // 450..500 are returned, which is 51 bases.
            leftToRead = curChromesomeLength - startPos + 1;
        }

        // convert to index format
        startPos--;
        int index = startPos / StringLength;
        int start = startPos - index * StringLength;
        String inputStr = sequences.get(index);
        int numInCurrentString = inputStr.length() - start;

        // The read length is less than or equal to the remain part of given line
        if (numInCurrentString >= leftToRead)
        {
            return StringUtil.subString(inputStr, start, start + leftToRead);
        }
        else
        {
            // Output the remaining part of the given line
            StringBuffer sb = new StringBuffer();
            sb.append(StringUtil.subString(sequences.get(index++), start, StringLength));
            // leftToRead decrease the length of the current line
            leftToRead -= numInCurrentString;
            int lineToRead = leftToRead / StringLength;

            // Read the whole lines in between, lineToRead of them
            for (int i = 0; i < lineToRead; i++)
            {
                sb.append(sequences.get(index++));
            }

            // Read the next line with index to left point to read
            int left = leftToRead % StringLength;
            // This takes the partial tail from the first line after the whole lines in between.
            sb.append(StringUtil.subString(sequences.get(index), 0, left));
            return sb.toString();
        }
    }

    /**
     * Load a chromosome's sequence, skipping lines that start with "###"
     */
    public void loadChromosomeSequence(String chr)
    {
        if (outputChr)
        {
            System.out.print("Retrieve Sequence Data for Human " + chr + ", ");
        }
        curChromesomeLength = 0;
        try
        {
            // A fresh list replaces the old lines, so only the newly named chromosome stays in
            // memory.
            sequences.clear();
            sequences = null;
            sequences = new ArrayList<String>();
            BufferedReader br = new BufferedReader(new FileReader(sequenceFilePath + chr + ".fa"));
            String line = "";
            while ((line = br.readLine()) != null)
            {
                if (line.startsWith("###"))
                    continue;
                sequences.add(line);
                curChromesomeLength += line.length();
            }
            br.close();
        }
        catch (IOException e)
        {
            // Nothing is marked loaded, so a missing or unreadable file fails every read of it.
            curChromesome = "";
            throw new UncheckedIOException(e);
        }
        if (outputChr)
            System.out.println("size : " + curChromesomeLength);

        // The name is recorded only after the whole file is read, so reads cannot use a
        // half-loaded chromosome.
        curChromesome = chr;
    }
    
    public String getSequenceBySE(String chr, int start,int end){
        return getSequenceByLength(chr,start,end-start+1);
    }
    
    public String getSequence(Sequence seq){
        return getSequenceByLength(seq.getChromosome(),seq.getStartPosition(),seq.length());
    }

    public String getSequenceFilePath()
    {
        return sequenceFilePath;
    }

    /**
     * A new path takes effect at the next load, so the chromosome already in memory stays in use
     * until a different one is requested.
     */
    public void setSequenceFilePath(String sequenceFilePath)
    {
        this.sequenceFilePath = sequenceFilePath;
    }
    
    /**
     * Asking for a length may trigger a full load, which replaces whatever chromosome was in
     * memory.
     */
    public int getChromosomeLength(String chromosome){
        if (!chromosome.equals(curChromesome))
        {// Different at last time when we use this method
            loadChromosomeSequence(chromosome);
        }
        return curChromesomeLength;
    }

}
