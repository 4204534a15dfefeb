/*
 * Turns a DNA sequence into a list of numbers, one for each overlapping pair of adjacent letters.
 * Each pair is looked up in a caller-supplied table of at least 16 values, indexed in the same A,
 * C, G, T order as DINUCLEOTIDE_ARRAY. The static block builds the pair-to-index map once, so
 * lookups need no case folding when a profile is computed.
 */
package com.renrelia.handler;

import com.renrelia.util.DoubleUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The purpose of this class is to transform the dinucleotide into a digit based on provided data
 */
public class DiNucleotideHandler
{

    public static String[]  MONONUCLEOTIDE_ARRAY = { "A", "C", "G", "T" };

    public static String[]  DINUCLEOTIDE_ARRAY   = { "AA", "AC", "AG", "AT", "CA", "CC", "CG", "CT", "GA", "GC", "GG",
            "GT", "TA", "TC", "TG", "TT" };

    /**
     * Holds 64 keys, covering every pair over A, C, G and T in either case, each mapped to the
     * index of its uppercase form. For example, "gT" and "GT" both map to 11.
     */
    public static HashMap<String, Integer> DINUCLEOTIDE_MAP = new HashMap<String, Integer>();

    static
    {
        ArrayList<String> ACGT_LIST = new ArrayList<String>();
        ACGT_LIST.add("A");
        ACGT_LIST.add("C");
        ACGT_LIST.add("G");
        ACGT_LIST.add("T");
        ArrayList<String> DINUCLEOTIDE_LIST = new ArrayList<String>();
        for (String s1 : ACGT_LIST)
        {
            for (String s2 : ACGT_LIST)
            {
                DINUCLEOTIDE_LIST.add(s1 + s2);
            }
        }

        ACGT_LIST.add("a");
        ACGT_LIST.add("c");
        ACGT_LIST.add("g");
        ACGT_LIST.add("t");
        String dn = "";
        for (String s1 : ACGT_LIST)
        {
            for (String s2 : ACGT_LIST)
            {
                dn = s1 + s2;
                // The indexOf call runs on the 16 uppercase pairs built above, so a mixed-case key
                // gets the same index as its uppercase twin.
                DINUCLEOTIDE_MAP.put(dn, DINUCLEOTIDE_LIST.indexOf(dn.toUpperCase()));
            }
        }
    }

    /**
     * A sequence of n letters gives n-1 values, and null or anything shorter than two letters
     * gives an empty list. Example: "ACNG" yields table[1] for AC, then NULL_DOUBLE for both CN
     * and NG, because any pair holding a letter outside ACGT/acgt has no map entry.
     */
    public static ArrayList<Double> calculateDinucleotidePropertyProfile(double[] conversionTable,
            String sequence)
    {
        ArrayList<Double> profile = new ArrayList<Double>();
        if (sequence != null && sequence.length() >= 2)
        {
            char firstLetter = sequence.charAt(0);
            for (int i = 1; i < sequence.length(); i++)

            {
                char secondLetter = sequence.charAt(i);
                Integer index = DINUCLEOTIDE_MAP.get("" + firstLetter + secondLetter);
                if (index == null)// Solve the N
                    profile.add(DoubleUtil.NULL_DOUBLE);
                else
                    profile.add(conversionTable[index]);
                // Moving the second letter into the first slot makes the pairs overlap, so each
                // interior letter is used twice.
                firstLetter = secondLetter;
            }
        }
        return profile;
    }
}
