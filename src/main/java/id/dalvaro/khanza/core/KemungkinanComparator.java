/*
 * Orders IklanModel by kemungkinan, largest first, by subtraction: values 60 and 30 give -30, so
 * 60 sorts ahead.
 */
package id.dalvaro.khanza.core;

import id.dalvaro.khanza.model.IklanModel;

import java.util.Comparator;

class KemungkinanComparator implements Comparator<IklanModel> {
    public int compare(IklanModel k1, IklanModel k2) {
        return k2.getKemungkinan() - k1.getKemungkinan();
    }
}
