/*
 * Keeps three process-wide tables keyed by ad network name, recording whether each network is
 * waiting for its SDK to start, has finished starting, and started successfully; InitAds reads and
 * writes them under the keys "admob" and "fan". Each getter and setter first scans its list for
 * the name and appends a pair when it is absent, then scans again to read or write that pair. A
 * name never seen reads as false, and even a read leaves a pair behind, so each list holds at most
 * one pair per name.
 */
package id.dalvaro.khanza.core;

import id.dalvaro.khanza.model.initads.PairInit;
import id.dalvaro.khanza.model.initads.PairResult;
import id.dalvaro.khanza.model.initads.PairWait;

import java.util.ArrayList;

public class InitAdsHelper {
    // Isinya adalah AdsName (admob, fan)
    // Untuk apakah ads ini sedang menunggu init
    private static final ArrayList<PairWait> waitPairs = new ArrayList<>();

    // Isinya adalah AdsName (admob, fan)
    // Untuk apakah ads ini sudah di init
    private static final ArrayList<PairInit> initPairs = new ArrayList<>();

    // Isinya adalah AdsName (admob, fan)
    // Untuk apakah hasil init ads ini sukses
    private static final ArrayList<PairResult> resultPairs = new ArrayList<>();

    // >> Wait Pair

    public static boolean isWait(String adsName) {
        // The first pass only checks presence; an unknown name is added as not waiting so the
        // lookup below always has a pair to return.
        boolean found = false;

        // Linear scans are fine for the few names expected here.
        for(PairWait pairWait : waitPairs) {
            if (pairWait.getAdsName().equals(adsName)) {
                found = true;
                break;
            }
        }
        if (!found) waitPairs.add(new PairWait(adsName, false));

        // The name is present after the step above, so this scan returns before reaching the
        // throw.
        for(PairWait pairWait : waitPairs) {
            if(pairWait.getAdsName().equals(adsName)) {
                return pairWait.isWait();
            }
        }

        throw new RuntimeException("PairWait failed!");
    }

    public static void setWait(String adsName, boolean b) {
        boolean found = false;

        for(PairWait pairWait : waitPairs) {
            if (pairWait.getAdsName().equals(adsName)) {
                found = true;
                break;
            }
        }
        // A new name gets its pair created already holding b; the loop below then writes the same
        // value again.
        if (!found) waitPairs.add(new PairWait(adsName, b));


        for(PairWait pairWait : waitPairs) {
            if(pairWait.getAdsName().equals(adsName)) {
                pairWait.setWait(b);
                return;
            }
        }

        throw new RuntimeException("PairWait failed!");
    }


    // >> Init Pair

    public static boolean isInit(String adsName) {
        boolean found = false;

        for(PairInit pairInit : initPairs) {
            if (pairInit.getAdsName().equals(adsName)) {
                found = true;
                break;
            }
        }
        // Reading the init flag of an unknown name records it as not initialised, the same false
        // default isResult gives for its result.
        if (!found) initPairs.add(new PairInit(adsName, false));


        for(PairInit pairInit : initPairs) {
            if(pairInit.getAdsName().equals(adsName)) {
                return pairInit.isInit();
            }
        }

        throw new RuntimeException("PairWait failed!");
    }

    public static void setInit(String adsName, boolean b) {
        boolean found = false;

        for(PairInit pairInit : initPairs) {
            if (pairInit.getAdsName().equals(adsName)) {
                found = true;
                break;
            }
        }
        if (!found) initPairs.add(new PairInit(adsName, b));


        for(PairInit pairInit : initPairs) {
            if(pairInit.getAdsName().equals(adsName)) {
                pairInit.setInit(b);
                return;
            }
        }

        throw new RuntimeException("PairWait failed!");
    }


    // >> Result Pair

    public static boolean isResult(String adsName) {
        boolean found = false;

        for(PairResult pairResult : resultPairs) {
            if (pairResult.getAdsName().equals(adsName)) {
                found = true;
                break;
            }
        }
        if (!found) resultPairs.add(new PairResult(adsName, false));


        for(PairResult pairResult : resultPairs) {
            if(pairResult.getAdsName().equals(adsName)) {
                return pairResult.isResult();
            }
        }

        throw new RuntimeException("PairWait failed!");
    }

    public static void setResult(String adsName, boolean b) {
        boolean found = false;

        for(PairResult pairResult : resultPairs) {
            if (pairResult.getAdsName().equals(adsName)) {
                found = true;
                break;
            }
        }
        // With setInit also writing, a caller can mark a network as finished but failed, as
        // InitAds does when the app is not live at the store.
        if (!found) resultPairs.add(new PairResult(adsName, b));


        for(PairResult pairResult : resultPairs) {
            if(pairResult.getAdsName().equals(adsName)) {
                pairResult.setResult(b);
                return;
            }
        }

        throw new RuntimeException("PairWait failed!");
    }
}
