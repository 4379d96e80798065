/*
 * Sorts Resp6001204 entries by ival read as an integer, so the ivals "3", "12" and "7" come out as
 * 3, 7, 12.
 */
package com.evmetix.qsports.util;

import com.evmetix.qsports.entities.Resp6001204;

import java.util.Comparator;

 /**
  * Raw comparator ordering Resp6001204 ascending by getIval.
  */
 class LoadedDictionaryComparator implements Comparator {
   /**
    * Raw Comparator entry point; a non-Resp6001204 argument throws ClassCastException.
    */
   public int compare(final Object x0, final Object x1) {
       return this.compareResp((Resp6001204)x0, (Resp6001204)x1);
   }
  
  public int compareResp(final Resp6001204 o1, final Resp6001204 o2) {
      // valueOf parses the value; a non-numeric ival throws NumberFormatException.
      return Integer.valueOf(o1.getIval()).compareTo(Integer.valueOf(o2.getIval()));
  }
}
