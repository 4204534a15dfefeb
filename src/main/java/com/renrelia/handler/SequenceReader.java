/*
 * Reads bases of a named chromosome by start and length, by start and inclusive end, or for a
 * Sequence's span, and reports a chromosome's length.
 */
package com.renrelia.handler;

import com.renrelia.obj.Sequence;

public interface SequenceReader
{
    public String getSequenceByLength(String chromosome, int start, int size);

    public String getSequenceBySE(String chromosome, int start, int end);

    public String getSequence(Sequence seq);

    public int getChromosomeLength(String chromosome);
}
