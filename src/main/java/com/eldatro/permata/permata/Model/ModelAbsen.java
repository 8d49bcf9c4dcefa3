/*
 * Holds one record as nineteen String fields with getters and setters, and implements Parcelable
 * so Android can pass it between components. writeToParcel and the Parcel constructor share one
 * fixed field order that differs from the declaration order: userEmp is declared first but travels
 * fifteenth, after statusRev. CREATOR rebuilds single objects and arrays through the protected
 * constructor. No value is checked or converted, and lat and lng are plain Strings like every
 * other field.
 */
package com.eldatro.permata.permata.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelAbsen implements Parcelable {
    /**
     * The order of these declarations has no effect on parcelling; only the sequence shared by
     * writeToParcel and the Parcel constructor matters. Fields that are never set stay null and
     * come back as null after a round trip.
     */
    private String userEmp;
    private String employee;
    private String tanggal;
    private String idabsen;
    private String jammasuk;
    private String jampulang;
    private String profile;
    private String tanggalpulang;
    private String lat;
    private String lng;
    private String approval;
    private String areaemployee;
    private String idEmp;
    private String rvsAbs;
    private String statusRev;
    private String stsEmp;
    private String bmEmp;
    private String amEmp;
    private String aoEmp;

    public String getIdabsen() {
        return idabsen;
    }

    public void setIdabsen(String idabsen) {
        this.idabsen = idabsen;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getJammasuk() {
        return jammasuk;
    }

    public void setJammasuk(String jammasuk) {
        this.jammasuk = jammasuk;
    }

    public String getJampulang() {
        return jampulang;
    }

    public void setJampulang(String jampulang) {
        this.jampulang = jampulang;
    }

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Assigns the same profile field as setProfile below, so either name can be used and the later
     * call wins.
     */
    public void setprofile(String profile) {
        this.profile = profile;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public String getTanggalpulang() {
        return tanggalpulang;
    }

    public void setTanggalpulang(String tanggalpulang) {
        this.tanggalpulang = tanggalpulang;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAreaemployee() {
        return areaemployee;
    }

    public void setAreaemployee(String areaemployee) {
        this.areaemployee = areaemployee;
    }

    public String getIdEmp() {
        return idEmp;
    }

    public void setIdEmp(String idEmp) {
        this.idEmp = idEmp;
    }

    public String getRvsAbs() {
        return rvsAbs;
    }

    public void setRvsAbs(String rvsAbs) {
        this.rvsAbs = rvsAbs;
    }

    public String getStatusRev() {
        return statusRev;
    }

    public void setStatusRev(String statusRev) {
        this.statusRev = statusRev;
    }

    /**
     * Second setter for profile, with the same effect as setprofile above.
     */
    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getUserEmp() {
        return userEmp;
    }

    public void setUserEmp(String userEmp) {
        this.userEmp = userEmp;
    }

    public String getStsEmp() {
        return stsEmp;
    }

    public void setStsEmp(String stsEmp) {
        this.stsEmp = stsEmp;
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

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nineteen strings by position, starting with employee and ending with aoEmp. Because
     * userEmp is written after statusRev rather than first, the receiver would put the employee
     * value into userEmp if one method were reordered to follow the declarations and the other
     * were not. A new field must be added at the same position here and in the constructor. flags
     * is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.employee);
        dest.writeString(this.tanggal);
        dest.writeString(this.idabsen);
        dest.writeString(this.jammasuk);
        dest.writeString(this.jampulang);
        dest.writeString(this.profile);
        dest.writeString(this.tanggalpulang);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.approval);
        dest.writeString(this.areaemployee);
        dest.writeString(this.idEmp);
        dest.writeString(this.rvsAbs);
        dest.writeString(this.statusRev);
        dest.writeString(this.userEmp);
        dest.writeString(this.stsEmp);
        dest.writeString(this.bmEmp);
        dest.writeString(this.amEmp);
        dest.writeString(this.aoEmp);
    }

    /**
     * No-argument constructor for filling an instance through setters; all fields start as null.
     */
    public ModelAbsen() {
    }

    /**
     * Reads the strings back in writeToParcel's order: employee first, userEmp fifteenth and aoEmp
     * last. Both lists must stay the same length and in the same sequence, or values shift into
     * neighbouring fields.
     */
    protected ModelAbsen(Parcel in) {
        this.employee = in.readString();
        this.tanggal = in.readString();
        this.idabsen = in.readString();
        this.jammasuk = in.readString();
        this.jampulang = in.readString();
        this.profile = in.readString();
        this.tanggalpulang = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.approval = in.readString();
        this.areaemployee = in.readString();
        this.idEmp = in.readString();
        this.rvsAbs = in.readString();
        this.statusRev = in.readString();
        this.userEmp = in.readString();
        this.stsEmp = in.readString();
        this.bmEmp = in.readString();
        this.amEmp = in.readString();
        this.aoEmp = in.readString();
    }

    /**
     * Android locates this public static final field by the name CREATOR to unparcel ModelAbsen
     * objects, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ModelAbsen> CREATOR = new Parcelable.Creator<ModelAbsen>() {
        // Delegates to the protected Parcel constructor, which holds the read-order contract.
        @Override
        public ModelAbsen createFromParcel(Parcel source) {
            return new ModelAbsen(source);
        }

        // Allocates an array of the requested size whose slots stay null until they are filled.
        @Override
        public ModelAbsen[] newArray(int size) {
            return new ModelAbsen[size];
        }
    };
}
