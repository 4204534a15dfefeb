package com.renrelia.ffn;

import java.io.IOException;

/**
 * This class runs the steps of the FFN algorithm one after another on the yeast data
 *     
 */
public class TestFFNAlgorithm
{

    /**
     * The First Step is : Generate the Profile for each region
     * The Second Step : Generate transition matrix
     * The Third Step : Count the support of each pattern
     * The Four Step : Calculate the D score of each pattern
     */
    public static void main(String[] args)
            throws IOException
    {
        // All four steps get the same arguments, the species name "yeast" and an empty second
        // value, and run strictly in this order.
        String[] parameters = new String[] { "yeast", "" };
        Step1_Profile_Generation.main(parameters);

        Step2_TransitionMatrix_Generation.main(parameters);

        Step3_PatternSupportCount.main(parameters);

        Step4_Pattern_DScore_Calculation.main(parameters);

    }
}
