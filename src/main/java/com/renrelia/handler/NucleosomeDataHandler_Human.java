package com.renrelia.handler;

/**
 * This class holds the cell status names for human data 
 *     
 */
public class NucleosomeDataHandler_Human
{
    /**
     * Cell status names for human data; only these two are defined.
     */
    public static String Cell_Status_Resting   = "Resting";

    public static String Cell_Status_Activated = "Activated";
}
