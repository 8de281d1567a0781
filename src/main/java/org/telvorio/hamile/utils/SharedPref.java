/*
 * Keeps user settings as booleans in one private SharedPreferences file: a notification toggle and
 * twenty-three numbered flags keyed "saglik1" to "saglik23". Each getter reads its key straight
 * from the preferences. Each setter writes through a single Editor made in the constructor and
 * then calls apply, so later reads see the change at once while the disk write runs in the
 * background.
 */
package org.telvorio.hamile.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private SharedPreferences sharedPreferences;
    /**
     * One Editor is shared by all setters, and because each setter applies right after its put, no
     * edit is left pending between calls.
     */
    private SharedPreferences.Editor editor;

    public SharedPref(Context context) {
        // Mode 0 equals Context.MODE_PRIVATE, so only this app can read the "setting" file; the
        // editor has to be created after this line because it is obtained from this preferences
        // object.
        sharedPreferences = context.getSharedPreferences("setting", 0);
        editor = sharedPreferences.edit();
    }

    /**
     * Returns true when "noti" has never been written, so notifications count as enabled until
     * they are turned off.
     */
    public Boolean getIsNotification(){
        return sharedPreferences.getBoolean("noti", true);
    }

    /**
     * putBoolean takes a primitive, so a null argument is unboxed and throws NullPointerException
     * instead of storing anything.
     */
    public void setIsNotification(Boolean isNotification){
        this.editor.putBoolean("noti", isNotification);
        this.editor.apply();
    }

    /**
     * Unlike the notification flag, every numbered flag defaults to false, so a flag that was
     * never saved reads the same as one saved as unchecked.
     */
    public Boolean getSaglikCheck1(){
        return sharedPreferences.getBoolean("saglik1", false);
    }

    /**
     * Setter names leave out the word Check that the matching getters carry, but each pair uses
     * the same key, here "saglik1".
     */
    public void setSaglik1(Boolean isCheck){
        this.editor.putBoolean("saglik1", isCheck);
        this.editor.apply();
    }

    public Boolean getSaglikCheck2(){
        return sharedPreferences.getBoolean("saglik2", false);
    }

    public void setSaglik2(Boolean isCheck){
        this.editor.putBoolean("saglik2", isCheck);
        this.editor.apply();
    }

    public Boolean getSaglikCheck3(){
        return sharedPreferences.getBoolean("saglik3", false);
    }

    public void setSaglik3(Boolean isCheck){
        this.editor.putBoolean("saglik3", isCheck);
        this.editor.apply();
    }

    public Boolean getSaglikCheck4(){
        return sharedPreferences.getBoolean("saglik4", false);
    }

    public void setSaglik4(Boolean isCheck){
        this.editor.putBoolean("saglik4", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck5(){
        return sharedPreferences.getBoolean("saglik5", false);
    }

    public void setSaglik5(Boolean isCheck){
        this.editor.putBoolean("saglik5", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck6(){
        return sharedPreferences.getBoolean("saglik6", false);
    }

    public void setSaglik6(Boolean isCheck){
        this.editor.putBoolean("saglik6", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck7(){
        return sharedPreferences.getBoolean("saglik7", false);
    }

    public void setSaglik7(Boolean isCheck){
        this.editor.putBoolean("saglik7", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck8(){
        return sharedPreferences.getBoolean("saglik8", false);
    }

    public void setSaglik8(Boolean isCheck){
        this.editor.putBoolean("saglik8", isCheck);
        this.editor.apply();
    }

    /**
     * Each key is a string literal repeated in both the getter and the setter, so renaming only
     * one side would leave the getter returning its default.
     */
    public Boolean getSaglikCheck9(){
        return sharedPreferences.getBoolean("saglik9", false);
    }

    public void setSaglik9(Boolean isCheck){
        this.editor.putBoolean("saglik9", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck10(){
        return sharedPreferences.getBoolean("saglik10", false);
    }

    public void setSaglik10(Boolean isCheck){
        this.editor.putBoolean("saglik10", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck11(){
        return sharedPreferences.getBoolean("saglik11", false);
    }

    public void setSaglik11(Boolean isCheck){
        this.editor.putBoolean("saglik11", isCheck);
        this.editor.apply();
    }

    /**
     * apply does not block, so a crash right after this call can lose the write even though
     * getSaglikCheck12 already returns the new value.
     */
    public Boolean getSaglikCheck12(){
        return sharedPreferences.getBoolean("saglik12", false);
    }

    public void setSaglik12(Boolean isCheck){
        this.editor.putBoolean("saglik12", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck13(){
        return sharedPreferences.getBoolean("saglik13", false);
    }

    public void setSaglik13(Boolean isCheck){
        this.editor.putBoolean("saglik13", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck14(){
        return sharedPreferences.getBoolean("saglik14", false);
    }

    public void setSaglik14(Boolean isCheck){
        this.editor.putBoolean("saglik14", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck15(){
        return sharedPreferences.getBoolean("saglik15", false);
    }

    public void setSaglik15(Boolean isCheck){
        this.editor.putBoolean("saglik15", isCheck);
        this.editor.apply();
    }
    /**
     * The numbered pairs are independent, because each setter writes only its own key, so callers
     * may change them in any order.
     */
    public Boolean getSaglikCheck16(){
        return sharedPreferences.getBoolean("saglik16", false);
    }

    public void setSaglik16(Boolean isCheck){
        this.editor.putBoolean("saglik16", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck17(){
        return sharedPreferences.getBoolean("saglik17", false);
    }

    public void setSaglik17(Boolean isCheck){
        this.editor.putBoolean("saglik17", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck18(){
        return sharedPreferences.getBoolean("saglik18", false);
    }

    public void setSaglik18(Boolean isCheck){
        this.editor.putBoolean("saglik18", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck19(){
        return sharedPreferences.getBoolean("saglik19", false);
    }

    public void setSaglik19(Boolean isCheck){
        this.editor.putBoolean("saglik19", isCheck);
        this.editor.apply();
    }
    /**
     * The getters return a boxed Boolean, but the value always comes from getBoolean with a
     * primitive default, so callers never receive null here.
     */
    public Boolean getSaglikCheck20(){
        return sharedPreferences.getBoolean("saglik20", false);
    }

    public void setSaglik20(Boolean isCheck){
        this.editor.putBoolean("saglik20", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck21(){
        return sharedPreferences.getBoolean("saglik21", false);
    }

    public void setSaglik21(Boolean isCheck){
        this.editor.putBoolean("saglik21", isCheck);
        this.editor.apply();
    }
    public Boolean getSaglikCheck22(){
        return sharedPreferences.getBoolean("saglik22", false);
    }

    public void setSaglik22(Boolean isCheck){
        this.editor.putBoolean("saglik22", isCheck);
        this.editor.apply();
    }
    /**
     * This is the highest-numbered flag; adding another would need its own key literal, getter and
     * setter following this pattern.
     */
    public Boolean getSaglikCheck23(){
        return sharedPreferences.getBoolean("saglik23", false);
    }

    public void setSaglik23(Boolean isCheck){
        this.editor.putBoolean("saglik23", isCheck);
        this.editor.apply();
    }
}
