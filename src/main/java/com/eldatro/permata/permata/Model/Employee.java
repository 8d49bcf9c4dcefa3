/*
 * Holds one employee profile as twenty-two String fields with plain getters and setters, and lets
 * Android carry it between components by flattening it into a Parcel. writeToParcel writes every
 * field in a fixed sequence, and the Parcel constructor reads them back in exactly that sequence,
 * so the two methods form a single contract: the n-th string written becomes the n-th field read.
 * The static CREATOR is how Android rebuilds single instances and arrays from a Parcel. Nothing is
 * validated or derived, and each value, including null, is stored and returned as given.
 */
package com.eldatro.permata.permata.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Employee implements Parcelable {
    /**
     * Every field is a String, even those whose names hint at dates, ids or counts, so any parsing
     * or comparison is up to the callers. A field that is never set stays null, and
     * Parcel.writeString and readString carry that null through a round trip unchanged.
     */
    private String NameEmp;
    private String SchemaEmp;
    private String LevelEmp;
    private String AreaEmp;
    private String StatusEmp;
    private String RemarkEmp;
    private String PhotoEmp;
    private String passEmp;
    private String amEmp;
    private String bmEmp;
    private String IdLevEmp;
    private String aoEmp;
    private String startDate;
    private String endDate;
    private String idEmp;
    private String tokenFirebase;
    private String versiApp;
    private String usrEmp;
    private String statusLvl;
    private String idKelEmp;
    private String emailEmp;
    private String jmlSemNotif;

    public String getNameEmp() {
        return NameEmp;
    }

    public void setNameEmp(String nameEmp) {
        NameEmp = nameEmp;
    }

    public String getSchemaEmp() {
        return SchemaEmp;
    }

    public void setSchemaEmp(String schemaEmp) {
        SchemaEmp = schemaEmp;
    }

    public String getLevelEmp() {
        return LevelEmp;
    }

    public void setLevelEmp(String levelEmp) {
        LevelEmp = levelEmp;
    }

    public String getAreaEmp() {
        return AreaEmp;
    }

    public void setAreaEmp(String areaEmp) {
        AreaEmp = areaEmp;
    }

    public String getStatusEmp() {
        return StatusEmp;
    }

    public void setStatusEmp(String statusEmp) {
        StatusEmp = statusEmp;
    }

    public String getRemarkEmp() {
        return RemarkEmp;
    }

    public void setRemarkEmp(String remarkEmp) {
        RemarkEmp = remarkEmp;
    }

    public String getPhotoEmp() {
        return PhotoEmp;
    }

    public void setPhotoEmp(String photoEmp) {
        PhotoEmp = photoEmp;
    }

    public String getPassEmp() {
        return passEmp;
    }

    public void setPassEmp(String passEmp) {
        this.passEmp = passEmp;
    }

    public String getAmEmp() {
        return amEmp;
    }

    public void setAmEmp(String amEmp) {
        this.amEmp = amEmp;
    }

    public String getBmEmp() {
        return bmEmp;
    }

    public void setBmEmp(String bmEmp) {
        this.bmEmp = bmEmp;
    }

    public String getIdLevEmp() {
        return IdLevEmp;
    }

    public void setIdLevEmp(String idLevEmp) {
        IdLevEmp = idLevEmp;
    }

    public String getAoEmp() {
        return aoEmp;
    }

    public void setAoEmp(String aoEmp) {
        this.aoEmp = aoEmp;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIdEmp() {
        return idEmp;
    }

    public void setIdEmp(String idEmp) {
        this.idEmp = idEmp;
    }

    public String getTokenFirebase() {
        return tokenFirebase;
    }

    public void setTokenFirebase(String tokenFirebase) {
        this.tokenFirebase = tokenFirebase;
    }

    public String getVersiApp() {
        return versiApp;
    }

    public void setVersiApp(String versiApp) {
        this.versiApp = versiApp;
    }

    public String getUsrEmp() {
        return usrEmp;
    }

    public void setUsrEmp(String usrEmp) {
        this.usrEmp = usrEmp;
    }

    public String getStatusLvl() {
        return statusLvl;
    }

    public void setStatusLvl(String statusLvl) {
        this.statusLvl = statusLvl;
    }

    public String getIdKelEmp() {
        return idKelEmp;
    }

    public void setIdKelEmp(String idKelEmp) {
        this.idKelEmp = idKelEmp;
    }

    public String getEmailEmp() {
        return emailEmp;
    }

    public void setEmailEmp(String emailEmp) {
        this.emailEmp = emailEmp;
    }

    public String getJmlSemNotif() {
        return jmlSemNotif;
    }

    public void setJmlSemNotif(String jmlSemNotif) {
        this.jmlSemNotif = jmlSemNotif;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors, so no special
     * marshalling flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty-two fields by position only, with no names or count, starting with NameEmp
     * and ending with jmlSemNotif. The Parcel constructor must read the same fields in the same
     * order. If one side gains, loses or reorders a line without the other, every later value
     * lands in the wrong field; for example, swapping the first two writes would make a rebuilt
     * object return its SchemaEmp value from getNameEmp. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.NameEmp);
        dest.writeString(this.SchemaEmp);
        dest.writeString(this.LevelEmp);
        dest.writeString(this.AreaEmp);
        dest.writeString(this.StatusEmp);
        dest.writeString(this.RemarkEmp);
        dest.writeString(this.PhotoEmp);
        dest.writeString(this.passEmp);
        dest.writeString(this.amEmp);
        dest.writeString(this.bmEmp);
        dest.writeString(this.IdLevEmp);
        dest.writeString(this.aoEmp);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.idEmp);
        dest.writeString(this.tokenFirebase);
        dest.writeString(this.versiApp);
        dest.writeString(this.usrEmp);
        dest.writeString(this.statusLvl);
        dest.writeString(this.idKelEmp);
        dest.writeString(this.emailEmp);
        dest.writeString(this.jmlSemNotif);
    }

    /**
     * No-argument constructor for building an empty instance and filling it through setters; every
     * field starts as null.
     */
    public Employee() {
    }

    /**
     * Rebuilds an instance by reading strings in the exact order writeToParcel wrote them, so the
     * two lists must keep the same length and sequence. It is protected and is reached through
     * CREATOR.
     */
    protected Employee(Parcel in) {
        this.NameEmp = in.readString();
        this.SchemaEmp = in.readString();
        this.LevelEmp = in.readString();
        this.AreaEmp = in.readString();
        this.StatusEmp = in.readString();
        this.RemarkEmp = in.readString();
        this.PhotoEmp = in.readString();
        this.passEmp = in.readString();
        this.amEmp = in.readString();
        this.bmEmp = in.readString();
        this.IdLevEmp = in.readString();
        this.aoEmp = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.idEmp = in.readString();
        this.tokenFirebase = in.readString();
        this.versiApp = in.readString();
        this.usrEmp = in.readString();
        this.statusLvl = in.readString();
        this.idKelEmp = in.readString();
        this.emailEmp = in.readString();
        this.jmlSemNotif = in.readString();
    }

    /**
     * Android finds this public static final field by the name CREATOR when it unparcels Employee
     * objects, for instance from an Intent extra or a Bundle. Renaming it or making it non-static
     * stops objects from being read back.
     */
    public static final Parcelable.Creator<Employee> CREATOR = new Parcelable.Creator<Employee>() {
        // Delegates to the Parcel constructor, so all the read-order rules live there.
        @Override
        public Employee createFromParcel(Parcel source) {
            return new Employee(source);
        }

        // Only allocates an array of the requested size; its slots stay null until they are
        // filled.
        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };
}
