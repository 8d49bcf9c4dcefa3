/*
 * Holds one record as twenty-eight String fields with getters and setters, and implements
 * Parcelable so Android can move it between components. Only idkegiatan is declared above the
 * accessors; the other fields come after them. The parcel order still follows the full declaration
 * sequence, starting with idkegiatan and ending with noHp. writeToParcel and the Parcel
 * constructor must mirror each other field for field. CREATOR gives Android the entry point for
 * rebuilding objects and arrays, and no value is validated or converted along the way.
 */
package com.eldatro.permata.permata.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every accessor stores or returns the reference as given, with no trimming, format check or null
 * handling. Time, date and coordinate fields are plain text, so the format is whatever callers put
 * in.
 */
public class ModelKegiatan implements Parcelable {
    /**
     * Declared apart from the other fields, yet it is the first string written to and read from
     * the Parcel.
     */
    private String idkegiatan;

    public String getIdkegiatan() {
        return idkegiatan;
    }

    public void setIdkegiatan(String idkegiatan) {
        this.idkegiatan = idkegiatan;
    }

    public String getNamakegiatan() {
        return namakegiatan;
    }

    public void setNamakegiatan(String namakegiatan) {
        this.namakegiatan = namakegiatan;
    }

    public String getNamaclient() {
        return namaclient;
    }

    public void setNamaclient(String namaclient) {
        this.namaclient = namaclient;
    }

    public String getUserclient() {
        return userclient;
    }

    public void setUserclient(String userclient) {
        this.userclient = userclient;
    }

    public String getTanggaljadwal() {
        return tanggaljadwal;
    }

    public void setTanggaljadwal(String tanggaljadwal) {
        this.tanggaljadwal = tanggaljadwal;
    }

    public String getJamjadwal() {
        return jamjadwal;
    }

    public void setJamjadwal(String jamjadwal) {
        this.jamjadwal = jamjadwal;
    }

    public String getAlamatkegiatan() {
        return alamatkegiatan;
    }

    public void setAlamatkegiatan(String alamatkegiatan) {
        this.alamatkegiatan = alamatkegiatan;
    }

    public String getKeterangankegiatan() {
        return keterangankegiatan;
    }

    public void setKeterangankegiatan(String keterangankegiatan) {
        this.keterangankegiatan = keterangankegiatan;
    }

    public String getCatatan() {
        return catatan;
    }

    public void setCatatan(String catatan) {
        this.catatan = catatan;
    }

    public String getPembahasan() {
        return pembahasan;
    }

    public void setPembahasan(String pembahasan) {
        this.pembahasan = pembahasan;
    }

    public String getHasilpembahasan() {
        return hasilpembahasan;
    }

    public void setHasilpembahasan(String hasilpembahasan) {
        this.hasilpembahasan = hasilpembahasan;
    }

    /**
     * jamSelesai, jmMulai, tglSelesai and tanggaljadwal are independent strings; no method here
     * compares them or keeps them consistent with each other.
     */
    public String getJamSelesai() {
        return jamSelesai;
    }

    public void setJamSelesai(String jamSelesai) {
        this.jamSelesai = jamSelesai;
    }

    public String getFotokegiatan() {
        return fotokegiatan;
    }

    public void setFotokegiatan(String fotokegiatan) {
        this.fotokegiatan = fotokegiatan;
    }

    /**
     * latkegiatan and longkegiatan are kept as text and are never parsed, so an unparsable value
     * passes through parcelling unchanged.
     */
    public String getLatkegiatan() {
        return latkegiatan;
    }

    public void setLatkegiatan(String latkegiatan) {
        this.latkegiatan = latkegiatan;
    }

    public String getLongkegiatan() {
        return longkegiatan;
    }

    public void setLongkegiatan(String longkegiatan) {
        this.longkegiatan = longkegiatan;
    }

    public String getIdEmpKeg() {
        return idEmpKeg;
    }

    public void setIdEmpKeg(String idEmpKeg) {
        this.idEmpKeg = idEmpKeg;
    }

    public String getNameEmpKeg() {
        return nameEmpKeg;
    }

    public void setNameEmpKeg(String nameEmpKeg) {
        this.nameEmpKeg = nameEmpKeg;
    }

    public String getLvlEmpKeg() {
        return lvlEmpKeg;
    }

    public void setLvlEmpKeg(String lvlEmpKeg) {
        this.lvlEmpKeg = lvlEmpKeg;
    }

    public String getSchemaEmpKeg() {
        return schemaEmpKeg;
    }

    public void setSchemaEmpKeg(String schemaEmpKeg) {
        this.schemaEmpKeg = schemaEmpKeg;
    }

    public String getJmMulai() {
        return jmMulai;
    }

    public void setJmMulai(String jmMulai) {
        this.jmMulai = jmMulai;
    }

    public String getFotoKegDua() {
        return fotoKegDua;
    }

    public void setFotoKegDua(String fotoKegDua) {
        this.fotoKegDua = fotoKegDua;
    }

    public String getTglSelesai() {
        return tglSelesai;
    }

    public void setTglSelesai(String tglSelesai) {
        this.tglSelesai = tglSelesai;
    }

    public String getLksKeg() {
        return lksKeg;
    }

    public void setLksKeg(String lksKeg) {
        this.lksKeg = lksKeg;
    }

    public String getPsnJad() {
        return psnJad;
    }

    public void setPsnJad(String psnJad) {
        this.psnJad = psnJad;
    }

    public String getNoKtp() {
        return noKtp;
    }

    public void setNoKtp(String noKtp) {
        this.noKtp = noKtp;
    }

    public String getNmCan() {
        return nmCan;
    }

    public void setNmCan(String nmCan) {
        this.nmCan = nmCan;
    }

    public String getStsCan() {
        return stsCan;
    }

    public void setStsCan(String stsCan) {
        this.stsCan = stsCan;
    }

    public String getNoHp() {
        return noHp;
    }

    public void setNoHp(String noHp) {
        this.noHp = noHp;
    }

    /**
     * The remaining twenty-seven fields, declared below their accessors. Their order here matches
     * parcel positions two through twenty-eight, with noHp last. Every field starts as null.
     */
    private String namakegiatan;
    private String namaclient;
    private String userclient;
    private String tanggaljadwal;
    private String jamjadwal;
    private String alamatkegiatan;
    private String keterangankegiatan;
    private String catatan;
    private String pembahasan;
    private String hasilpembahasan;
    private String jamSelesai;
    private String fotokegiatan;
    private String latkegiatan;
    private String longkegiatan;
    private String idEmpKeg;
    private String nameEmpKeg;
    private String lvlEmpKeg;
    private String schemaEmpKeg;
    private String jmMulai;
    private String fotoKegDua;
    private String tglSelesai;
    private String lksKeg;
    private String psnJad;
    private String noKtp;
    private String nmCan;
    private String stsCan;
    private String noHp;


    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty-eight strings by position only, so the receiver gives the first to idkegiatan,
     * the second to namakegiatan and so on. If a new field were written between latkegiatan and
     * longkegiatan here but not read at that spot, longkegiatan would receive the new value and
     * each later field would take its predecessor's value: noHp would end up holding stsCan's
     * value, and the real noHp would go unread. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idkegiatan);
        dest.writeString(this.namakegiatan);
        dest.writeString(this.namaclient);
        dest.writeString(this.userclient);
        dest.writeString(this.tanggaljadwal);
        dest.writeString(this.jamjadwal);
        dest.writeString(this.alamatkegiatan);
        dest.writeString(this.keterangankegiatan);
        dest.writeString(this.catatan);
        dest.writeString(this.pembahasan);
        dest.writeString(this.hasilpembahasan);
        dest.writeString(this.jamSelesai);
        dest.writeString(this.fotokegiatan);
        dest.writeString(this.latkegiatan);
        dest.writeString(this.longkegiatan);
        dest.writeString(this.idEmpKeg);
        dest.writeString(this.nameEmpKeg);
        dest.writeString(this.lvlEmpKeg);
        dest.writeString(this.schemaEmpKeg);
        dest.writeString(this.jmMulai);
        dest.writeString(this.fotoKegDua);
        dest.writeString(this.tglSelesai);
        dest.writeString(this.lksKeg);
        dest.writeString(this.psnJad);
        dest.writeString(this.noKtp);
        dest.writeString(this.nmCan);
        dest.writeString(this.stsCan);
        dest.writeString(this.noHp);
    }

    /**
     * No-argument constructor for building an instance through setters; all fields start as null.
     */
    public ModelKegiatan() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them, from idkegiatan to noHp. Any
     * change to one list must be made at the same position in the other.
     */
    protected ModelKegiatan(Parcel in) {
        this.idkegiatan = in.readString();
        this.namakegiatan = in.readString();
        this.namaclient = in.readString();
        this.userclient = in.readString();
        this.tanggaljadwal = in.readString();
        this.jamjadwal = in.readString();
        this.alamatkegiatan = in.readString();
        this.keterangankegiatan = in.readString();
        this.catatan = in.readString();
        this.pembahasan = in.readString();
        this.hasilpembahasan = in.readString();
        this.jamSelesai = in.readString();
        this.fotokegiatan = in.readString();
        this.latkegiatan = in.readString();
        this.longkegiatan = in.readString();
        this.idEmpKeg = in.readString();
        this.nameEmpKeg = in.readString();
        this.lvlEmpKeg = in.readString();
        this.schemaEmpKeg = in.readString();
        this.jmMulai = in.readString();
        this.fotoKegDua = in.readString();
        this.tglSelesai = in.readString();
        this.lksKeg = in.readString();
        this.psnJad = in.readString();
        this.noKtp = in.readString();
        this.nmCan = in.readString();
        this.stsCan = in.readString();
        this.noHp = in.readString();
    }

    /**
     * Android locates this public static final field by the name CREATOR to unparcel ModelKegiatan
     * objects, so its name and modifiers must not change.
     */
    public static final Parcelable.Creator<ModelKegiatan> CREATOR = new Parcelable.Creator<ModelKegiatan>() {
        // Delegates to the protected Parcel constructor, where the read-order contract lives.
        @Override
        public ModelKegiatan createFromParcel(Parcel source) {
            return new ModelKegiatan(source);
        }

        // Allocates an array of the requested size; its slots stay null until they are filled.
        @Override
        public ModelKegiatan[] newArray(int size) {
            return new ModelKegiatan[size];
        }
    };
}
