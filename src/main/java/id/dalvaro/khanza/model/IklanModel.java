/*
 * Pairs a String with an int, both set in the constructor; the fields are public, so callers can
 * also change them directly.
 */
package id.dalvaro.khanza.model;

public class IklanModel {

    public String nama;
    public int kemungkinan;

    public IklanModel(String nama, int kemungkinan) {
        this.nama = nama;
        this.kemungkinan = kemungkinan;
    }

    public String getNama() {
        return nama;
    }

    public int getKemungkinan() {
        return kemungkinan;
    }
}
