/*
 * A plain data holder: it keeps 74 String fields, exposes each through a getter and setter pair,
 * and implements Parcelable so a filled instance can cross Android component boundaries, for
 * example as an Intent extra or Bundle value. Callers either build an instance with the
 * no-argument constructor and setters, or get one back from the CREATOR after a parcel round trip.
 * writeToParcel and the Parcel constructor share one fixed field order, which is the only contract
 * between the two ends. No method validates, parses or derives anything, so values come back
 * exactly as they were stored, null included.
 */
package com.eldatro.permata.permata.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instances carry no behaviour beyond storage and parcelling, so any meaning or format of a value
 * has to be enforced by whoever calls the setters. Because all state is plain Strings, the object
 * can be rebuilt field for field from a Parcel with no nested types to restore.
 */
public class ModelNotif implements Parcelable {
    /**
     * Every field is a String, so each defaults to null until a setter or the Parcel constructor
     * assigns it. The fields are package-private rather than private, so code in the same package
     * can read or write them without the accessors. Their declaration order is not the parcel
     * order: stsTrm is declared before stsLvlEmp but written and read after it, and only
     * writeToParcel and the Parcel constructor decide the order on the wire.
     */
    String idEmp, idCreate, idDaily, stsRead, stsRev, jnsNotif, isiNotif,
            idNotif, jmRevisi, idPengirim, nmPengirim, tglNotif, jmNotif,
            stsTrm, stsLvlEmp, bodyNotif, titleNotif, hlmNotif, idHlm,
            userEmp, lvlEmp, areaEmp, jmIzin, tglIzin, latEmp, nmIzin,
            bln, thn, ketIzin, bmEmp, amEmp, aoEmp, photo, ketHadir, hariIzin,
            jmPlg, tglPlg, jmMsk, idKeg, judul, client, tglJdw, bhsKeg,
            alamat, jnsAPI, tglSls, jmJdw, jmSls, lksKeg, fotoSatu, fotoDua,
            ketKeg, catatKeg, hslKeg, schEmp, idPenKom, nmPenKom, jdlKom,
            userClient, dtlKom, hslKom, nmKeg, jmlNotif, jmlSemNotif,
            idPenerima, idRep, idEmpRep, nmEmpRep, photoEmpRep, komRep,
            nmEmpPeng, photoEmpPeng, jmRep, tglRep;

    /**
     * Getters return the stored reference as is, so a field that was never set or was never
     * parcelled reads back as null rather than an empty string. Callers that show or compare these
     * values need to handle that case themselves.
     */
    public String getIdEmp() {
        return idEmp;
    }

    /**
     * Setters assign directly with no checks, trimming or defaulting, so passing null clears a
     * field and passing an empty string keeps it. Since String is immutable, the stored value
     * cannot change behind this object's back after the call.
     */
    public void setIdEmp(String idEmp) {
        this.idEmp = idEmp;
    }

    public String getIdCreate() {
        return idCreate;
    }

    public void setIdCreate(String idCreate) {
        this.idCreate = idCreate;
    }

    public String getIdDaily() {
        return idDaily;
    }

    public void setIdDaily(String idDaily) {
        this.idDaily = idDaily;
    }

    public String getStsRead() {
        return stsRead;
    }

    public void setStsRead(String stsRead) {
        this.stsRead = stsRead;
    }

    public String getStsRev() {
        return stsRev;
    }

    public void setStsRev(String stsRev) {
        this.stsRev = stsRev;
    }

    public String getJnsNotif() {
        return jnsNotif;
    }

    public void setJnsNotif(String jnsNotif) {
        this.jnsNotif = jnsNotif;
    }

    public String getIsiNotif() {
        return isiNotif;
    }

    public void setIsiNotif(String isiNotif) {
        this.isiNotif = isiNotif;
    }

    public String getIdNotif() {
        return idNotif;
    }

    public void setIdNotif(String idNotif) {
        this.idNotif = idNotif;
    }

    public String getJmRevisi() {
        return jmRevisi;
    }

    public void setJmRevisi(String jmRevisi) {
        this.jmRevisi = jmRevisi;
    }

    public String getNmPengirim() {
        return nmPengirim;
    }

    public void setNmPengirim(String nmPengirim) {
        this.nmPengirim = nmPengirim;
    }

    public String getTglNotif() {
        return tglNotif;
    }

    public void setTglNotif(String tglNotif) {
        this.tglNotif = tglNotif;
    }

    public String getJmNotif() {
        return jmNotif;
    }

    public void setJmNotif(String jmNotif) {
        this.jmNotif = jmNotif;
    }

    /**
     * This pair and the one at stsTrm follow the parcel order rather than the field declaration
     * order.
     */
    public String getStsLvlEmp() {
        return stsLvlEmp;
    }

    public void setStsLvlEmp(String stsLvlEmp) {
        this.stsLvlEmp = stsLvlEmp;
    }

    public String getStsTrm() {
        return stsTrm;
    }

    public void setStsTrm(String stsTrm) {
        this.stsTrm = stsTrm;
    }

    public String getBodyNotif() {
        return bodyNotif;
    }

    public void setBodyNotif(String bodyNotif) {
        this.bodyNotif = bodyNotif;
    }

    public String getTitleNotif() {
        return titleNotif;
    }

    public void setTitleNotif(String titleNotif) {
        this.titleNotif = titleNotif;
    }

    public String getHlmNotif() {
        return hlmNotif;
    }

    public void setHlmNotif(String hlmNotif) {
        this.hlmNotif = hlmNotif;
    }

    public String getIdPengirim() {
        return idPengirim;
    }

    public void setIdPengirim(String idPengirim) {
        this.idPengirim = idPengirim;
    }

    public String getIdHlm() {
        return idHlm;
    }

    public void setIdHlm(String idHlm) {
        this.idHlm = idHlm;
    }

    public String getUserEmp() {
        return userEmp;
    }

    public void setUserEmp(String userEmp) {
        this.userEmp = userEmp;
    }

    public String getLvlEmp() {
        return lvlEmp;
    }

    public void setLvlEmp(String lvlEmp) {
        this.lvlEmp = lvlEmp;
    }

    public String getAreaEmp() {
        return areaEmp;
    }

    public void setAreaEmp(String areaEmp) {
        this.areaEmp = areaEmp;
    }

    public String getJmIzin() {
        return jmIzin;
    }

    public void setJmIzin(String jmIzin) {
        this.jmIzin = jmIzin;
    }

    public String getTglIzin() {
        return tglIzin;
    }

    public void setTglIzin(String tglIzin) {
        this.tglIzin = tglIzin;
    }

    public String getLatEmp() {
        return latEmp;
    }

    public void setLatEmp(String latEmp) {
        this.latEmp = latEmp;
    }

    public String getNmIzin() {
        return nmIzin;
    }

    public void setNmIzin(String nmIzin) {
        this.nmIzin = nmIzin;
    }

    public String getBln() {
        return bln;
    }

    public void setBln(String bln) {
        this.bln = bln;
    }

    public String getThn() {
        return thn;
    }

    public void setThn(String thn) {
        this.thn = thn;
    }

    public String getKetIzin() {
        return ketIzin;
    }

    public void setKetIzin(String ketIzin) {
        this.ketIzin = ketIzin;
    }

    public String getBmEmp() {
        return bmEmp;
    }

    public void setBmEmp(String bmEmp) {
        this.bmEmp = bmEmp;
    }

    public String getAmEmp() {
        return amEmp;
    }

    public void setAmEmp(String amEmp) {
        this.amEmp = amEmp;
    }

    public String getAoEmp() {
        return aoEmp;
    }

    public void setAoEmp(String aoEmp) {
        this.aoEmp = aoEmp;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getKetHadir() {
        return ketHadir;
    }

    public void setKetHadir(String ketHadir) {
        this.ketHadir = ketHadir;
    }

    public String getHariIzin() {
        return hariIzin;
    }

    public void setHariIzin(String hariIzin) {
        this.hariIzin = hariIzin;
    }

    public String getJmPlg() {
        return jmPlg;
    }

    public void setJmPlg(String jmPlg) {
        this.jmPlg = jmPlg;
    }

    public String getTglPlg() {
        return tglPlg;
    }

    public void setTglPlg(String tglPlg) {
        this.tglPlg = tglPlg;
    }

    public String getJmMsk() {
        return jmMsk;
    }

    public void setJmMsk(String jmMsk) {
        this.jmMsk = jmMsk;
    }

    public String getIdKeg() {
        return idKeg;
    }

    public void setIdKeg(String idKeg) {
        this.idKeg = idKeg;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getTglJdw() {
        return tglJdw;
    }

    public void setTglJdw(String tglJdw) {
        this.tglJdw = tglJdw;
    }

    public String getBhsKeg() {
        return bhsKeg;
    }

    public void setBhsKeg(String bhsKeg) {
        this.bhsKeg = bhsKeg;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getJnsAPI() {
        return jnsAPI;
    }

    public void setJnsAPI(String jnsAPI) {
        this.jnsAPI = jnsAPI;
    }

    public String getTglSls() {
        return tglSls;
    }

    public void setTglSls(String tglSls) {
        this.tglSls = tglSls;
    }

    public String getJmJdw() {
        return jmJdw;
    }

    public void setJmJdw(String jmJdw) {
        this.jmJdw = jmJdw;
    }

    public String getJmSls() {
        return jmSls;
    }

    public void setJmSls(String jmSls) {
        this.jmSls = jmSls;
    }

    public String getLksKeg() {
        return lksKeg;
    }

    public void setLksKeg(String lksKeg) {
        this.lksKeg = lksKeg;
    }

    public String getFotoSatu() {
        return fotoSatu;
    }

    public void setFotoSatu(String fotoSatu) {
        this.fotoSatu = fotoSatu;
    }

    public String getFotoDua() {
        return fotoDua;
    }

    public void setFotoDua(String fotoDua) {
        this.fotoDua = fotoDua;
    }

    public String getKetKeg() {
        return ketKeg;
    }

    public void setKetKeg(String ketKeg) {
        this.ketKeg = ketKeg;
    }

    public String getCatatKeg() {
        return catatKeg;
    }

    public void setCatatKeg(String catatKeg) {
        this.catatKeg = catatKeg;
    }

    public String getHslKeg() {
        return hslKeg;
    }

    public void setHslKeg(String hslKeg) {
        this.hslKeg = hslKeg;
    }

    public String getSchEmp() {
        return schEmp;
    }

    public void setSchEmp(String schEmp) {
        this.schEmp = schEmp;
    }

    public String getIdPenKom() {
        return idPenKom;
    }

    public void setIdPenKom(String idPenKom) {
        this.idPenKom = idPenKom;
    }

    public String getJdlKom() {
        return jdlKom;
    }

    public void setJdlKom(String jdlKom) {
        this.jdlKom = jdlKom;
    }

    public String getUserClient() {
        return userClient;
    }

    public void setUserClient(String userClient) {
        this.userClient = userClient;
    }

    public String getDtlKom() {
        return dtlKom;
    }

    public void setDtlKom(String dtlKom) {
        this.dtlKom = dtlKom;
    }

    public String getHslKom() {
        return hslKom;
    }

    public void setHslKom(String hslKom) {
        this.hslKom = hslKom;
    }

    public String getNmPenKom() {
        return nmPenKom;
    }

    public void setNmPenKom(String nmPenKom) {
        this.nmPenKom = nmPenKom;
    }

    public String getNmKeg() {
        return nmKeg;
    }

    public void setNmKeg(String nmKeg) {
        this.nmKeg = nmKeg;
    }

    public String getJmlNotif() {
        return jmlNotif;
    }

    public void setJmlNotif(String jmlNotif) {
        this.jmlNotif = jmlNotif;
    }

    public String getJmlSemNotif() {
        return jmlSemNotif;
    }

    public void setJmlSemNotif(String jmlSemNotif) {
        this.jmlSemNotif = jmlSemNotif;
    }

    public String getIdPenerima() {
        return idPenerima;
    }

    public void setIdPenerima(String idPenerima) {
        this.idPenerima = idPenerima;
    }

    public String getIdRep() {
        return idRep;
    }

    public void setIdRep(String idRep) {
        this.idRep = idRep;
    }

    public String getIdEmpRep() {
        return idEmpRep;
    }

    public void setIdEmpRep(String idEmpRep) {
        this.idEmpRep = idEmpRep;
    }

    public String getNmEmpRep() {
        return nmEmpRep;
    }

    public void setNmEmpRep(String nmEmpRep) {
        this.nmEmpRep = nmEmpRep;
    }

    public String getPhotoEmpRep() {
        return photoEmpRep;
    }

    public void setPhotoEmpRep(String photoEmpRep) {
        this.photoEmpRep = photoEmpRep;
    }

    public String getKomRep() {
        return komRep;
    }

    public void setKomRep(String komRep) {
        this.komRep = komRep;
    }

    public String getNmEmpPeng() {
        return nmEmpPeng;
    }

    public void setNmEmpPeng(String nmEmpPeng) {
        this.nmEmpPeng = nmEmpPeng;
    }

    public String getPhotoEmpPeng() {
        return photoEmpPeng;
    }

    public void setPhotoEmpPeng(String photoEmpPeng) {
        this.photoEmpPeng = photoEmpPeng;
    }

    public String getJmRep() {
        return jmRep;
    }

    public void setJmRep(String jmRep) {
        this.jmRep = jmRep;
    }

    public String getTglRep() {
        return tglRep;
    }

    public void setTglRep(String tglRep) {
        this.tglRep = tglRep;
    }

    /**
     * Returning 0 declares that the parcelled content holds no file descriptors. That holds here
     * because writeToParcel writes only Strings. If a field that wraps a descriptor were ever
     * parcelled, this return value would have to change.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written one after another with no names or tags, so position alone
        // identifies each field when it is read back. Any field added, removed or reordered here
        // must get the same change at the same position in the Parcel constructor.
        // Parcel.writeString accepts null and readString gives null back, so unset fields survive
        // the round trip as null.
        dest.writeString(this.idEmp);
        dest.writeString(this.idCreate);
        dest.writeString(this.idDaily);
        dest.writeString(this.stsRead);
        dest.writeString(this.stsRev);
        dest.writeString(this.jnsNotif);
        dest.writeString(this.isiNotif);
        dest.writeString(this.idNotif);
        dest.writeString(this.jmRevisi);
        dest.writeString(this.idPengirim);
        dest.writeString(this.nmPengirim);
        dest.writeString(this.tglNotif);
        dest.writeString(this.jmNotif);
        // stsLvlEmp is written before stsTrm here, and the constructor reads them in that same
        // order. Swapping only one side would not fail loudly: both values are Strings, so each
        // would quietly land in the other's field.
        dest.writeString(this.stsLvlEmp);
        dest.writeString(this.stsTrm);
        dest.writeString(this.bodyNotif);
        dest.writeString(this.titleNotif);
        dest.writeString(this.hlmNotif);
        dest.writeString(this.idHlm);
        dest.writeString(this.userEmp);
        dest.writeString(this.lvlEmp);
        dest.writeString(this.areaEmp);
        dest.writeString(this.jmIzin);
        dest.writeString(this.tglIzin);
        dest.writeString(this.latEmp);
        dest.writeString(this.nmIzin);
        dest.writeString(this.bln);
        dest.writeString(this.thn);
        dest.writeString(this.ketIzin);
        dest.writeString(this.bmEmp);
        dest.writeString(this.amEmp);
        dest.writeString(this.aoEmp);
        dest.writeString(this.photo);
        dest.writeString(this.ketHadir);
        dest.writeString(this.hariIzin);
        dest.writeString(this.jmPlg);
        dest.writeString(this.tglPlg);
        dest.writeString(this.jmMsk);
        dest.writeString(this.idKeg);
        dest.writeString(this.judul);
        dest.writeString(this.client);
        dest.writeString(this.tglJdw);
        dest.writeString(this.bhsKeg);
        dest.writeString(this.alamat);
        dest.writeString(this.jnsAPI);
        dest.writeString(this.tglSls);
        dest.writeString(this.jmJdw);
        dest.writeString(this.jmSls);
        dest.writeString(this.lksKeg);
        dest.writeString(this.fotoSatu);
        dest.writeString(this.fotoDua);
        dest.writeString(this.ketKeg);
        dest.writeString(this.catatKeg);
        dest.writeString(this.hslKeg);
        dest.writeString(this.schEmp);
        dest.writeString(this.idPenKom);
        dest.writeString(this.nmPenKom);
        dest.writeString(this.jdlKom);
        dest.writeString(this.userClient);
        dest.writeString(this.dtlKom);
        dest.writeString(this.hslKom);
        dest.writeString(this.nmKeg);
        dest.writeString(this.jmlNotif);
        dest.writeString(this.jmlSemNotif);
        dest.writeString(this.idPenerima);
        dest.writeString(this.idRep);
        dest.writeString(this.idEmpRep);
        dest.writeString(this.nmEmpRep);
        dest.writeString(this.photoEmpRep);
        dest.writeString(this.komRep);
        dest.writeString(this.nmEmpPeng);
        dest.writeString(this.photoEmpPeng);
        dest.writeString(this.jmRep);
        // This is the last of 74 writes, one per declared field. A field that is declared but left
        // out of this list would come back as null after the round trip and give no error.
        dest.writeString(this.tglRep);
    }

    /**
     * An explicit no-argument constructor is required because declaring the Parcel constructor
     * removes the implicit default one. An instance built this way starts with every field null,
     * and callers fill it through the setters.
     */
    public ModelNotif() {
    }

    /**
     * Reads happen strictly in the order that writeToParcel used, so the Nth readString fills the
     * field that was written Nth. For example, a parcel from an instance with idEmp "A" and
     * idCreate "B" gives back idEmp "A" and idCreate "B" only because both sides handle idEmp
     * first. Reversing those two reads would produce idEmp "B" and idCreate "A" with no exception.
     * The constructor is protected, so outside code rebuilds instances through CREATOR rather than
     * calling it directly.
     */
    protected ModelNotif(Parcel in) {
        this.idEmp = in.readString();
        this.idCreate = in.readString();
        this.idDaily = in.readString();
        this.stsRead = in.readString();
        this.stsRev = in.readString();
        this.jnsNotif = in.readString();
        this.isiNotif = in.readString();
        this.idNotif = in.readString();
        this.jmRevisi = in.readString();
        this.idPengirim = in.readString();
        this.nmPengirim = in.readString();
        this.tglNotif = in.readString();
        this.jmNotif = in.readString();
        // This read mirrors the write order, not the field declarations: stsLvlEmp is taken before
        // stsTrm, matching writeToParcel.
        this.stsLvlEmp = in.readString();
        this.stsTrm = in.readString();
        this.bodyNotif = in.readString();
        this.titleNotif = in.readString();
        this.hlmNotif = in.readString();
        this.idHlm = in.readString();
        this.userEmp = in.readString();
        this.lvlEmp = in.readString();
        this.areaEmp = in.readString();
        this.jmIzin = in.readString();
        this.tglIzin = in.readString();
        this.latEmp = in.readString();
        this.nmIzin = in.readString();
        this.bln = in.readString();
        this.thn = in.readString();
        this.ketIzin = in.readString();
        this.bmEmp = in.readString();
        this.amEmp = in.readString();
        this.aoEmp = in.readString();
        this.photo = in.readString();
        this.ketHadir = in.readString();
        this.hariIzin = in.readString();
        this.jmPlg = in.readString();
        this.tglPlg = in.readString();
        this.jmMsk = in.readString();
        this.idKeg = in.readString();
        this.judul = in.readString();
        this.client = in.readString();
        this.tglJdw = in.readString();
        this.bhsKeg = in.readString();
        this.alamat = in.readString();
        this.jnsAPI = in.readString();
        this.tglSls = in.readString();
        this.jmJdw = in.readString();
        this.jmSls = in.readString();
        this.lksKeg = in.readString();
        this.fotoSatu = in.readString();
        this.fotoDua = in.readString();
        this.ketKeg = in.readString();
        this.catatKeg = in.readString();
        this.hslKeg = in.readString();
        this.schEmp = in.readString();
        this.idPenKom = in.readString();
        this.nmPenKom = in.readString();
        this.jdlKom = in.readString();
        this.userClient = in.readString();
        this.dtlKom = in.readString();
        this.hslKom = in.readString();
        this.nmKeg = in.readString();
        this.jmlNotif = in.readString();
        this.jmlSemNotif = in.readString();
        this.idPenerima = in.readString();
        this.idRep = in.readString();
        this.idEmpRep = in.readString();
        this.nmEmpRep = in.readString();
        this.photoEmpRep = in.readString();
        this.komRep = in.readString();
        this.nmEmpPeng = in.readString();
        this.photoEmpPeng = in.readString();
        this.jmRep = in.readString();
        // tglRep is the final read and matches the final write. A Parcel that was not produced by
        // writeToParcel would leave these fields misaligned, because nothing here checks a
        // version, count or marker.
        this.tglRep = in.readString();
    }

    /**
     * Android locates this field by reflection when it unparcels the object, so it must stay
     * public, static, final and named CREATOR. Renaming it or changing its type breaks reading
     * instances back from Intents and Bundles, even though the code still compiles.
     */
    public static final Parcelable.Creator<ModelNotif> CREATOR = new Parcelable.Creator<ModelNotif>() {
        @Override
        public ModelNotif createFromParcel(Parcel source) {
            // All reading is delegated to the Parcel constructor, so the field order exists in
            // exactly two places, writeToParcel and that constructor, and both must change
            // together.
            return new ModelNotif(source);
        }

        @Override
        public ModelNotif[] newArray(int size) {
            // The framework calls this when it reads a typed array of these objects. It only
            // allocates an array of the requested size with every slot null, and the slots are
            // filled afterwards through createFromParcel.
            return new ModelNotif[size];
        }
    };
}
