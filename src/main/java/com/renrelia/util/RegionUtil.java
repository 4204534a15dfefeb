/*
 * Tests whether closed integer intervals overlap, and turns offsets around a start site into
 * absolute promoter coordinates that depend on the strand.
 */
package com.renrelia.util;

import com.renrelia.obj.Sequence;
import com.renrelia.obj.Strand;

public class RegionUtil {
    /**
     * Both intervals include their ends, so [10, 20] and [20, 30] overlap. An interval whose start
     * exceeds its end never overlaps.
     */
    public static boolean isOverlap(int left, int right, int start, int end){
    	if(left>right || start>end)
    		return false;
    	
    	if(start<left){
    		if(end>=left)
    			return true;
    		else
    			return false;
    	}else if(start>right){
    		return false;
    	}else{
    		return true;
    	}
    }
    
    public static int[] getPromoterRegion(Sequence seq, int[] promoterRegion){
    	return getPromoterRegion(seq.getStrand(), seq.get5PrimeStartPosition(), promoterRegion);
    }
    
    /**
     * On the minus strand the offsets are mirrored, e.g. tss 1000 with region [-500, 100] gives
     * [900, 1500]. A start at or below 0 is raised to 1, and a null region or any other strand
     * yields {0, 0}.
     */
    public static int[] getPromoterRegion(Strand strand, int tss, int[] promoterRegion){
    	int startPosition=0;
    	int endPosition=0;
    	if(strand==Strand.Plus){
    		if(promoterRegion!=null){
    			startPosition = tss+promoterRegion[0];
    			if(startPosition<=0)
    				startPosition = 1;
        		endPosition = tss+promoterRegion[1];
    		}
    	}else if(strand==Strand.Minus){
    		if(promoterRegion!=null){    			
    			startPosition = tss-promoterRegion[1];
    			if(startPosition<=0)
    				startPosition = 1;
        		endPosition = tss-promoterRegion[0];
    		}
    	}
    	
    	return new int[]{startPosition, endPosition};
    }
}
