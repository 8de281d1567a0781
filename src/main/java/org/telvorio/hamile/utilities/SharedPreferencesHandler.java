/*
 * Stores objects as Gson JSON strings under string keys in one private SharedPreferences file. The
 * reflective overloads build the key from the class's SharedKeyAnnotation: its KEY prefix plus the
 * toString of the instance field named by UNIQUE_FIELD. So a KEY of "note_" with that field set to
 * 7 maps to "note_7". Writes and deletes use commit, which blocks until the change is stored.
 */
package org.telvorio.hamile.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

import java.lang.annotation.AnnotationFormatError;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

import org.telvorio.hamile.annotations.SharedKeyAnnotation;

@SuppressWarnings({"null", "WeakerAccess", "unused", "RedundantSuppression"})
public class SharedPreferencesHandler {

    private Context                ctx;
    private SharedPreferences      sharedPref;
    private String                 KEY = "HAMILEAPP_KEY";

    public SharedPreferencesHandler(Context context) {
        // The application context is kept, so the handler holds no Activity.
        this.ctx = context.getApplicationContext();
        this.sharedPref = this.ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public void write(String key, Object object) {
        SharedPreferences.Editor editor = sharedPref.edit();

        Gson gson = new Gson();
        String storableObject = gson.toJson(object);
        if (storableObject == null) {
            throw new IllegalArgumentException("Verilen nesne JSON'a çevrilemedi");
        }
        editor.putString(key, storableObject);
        editor.commit();
    }

    public <T> void delete(Class<T> clazz, Object byInstance) throws NoSuchFieldException, IllegalAccessException {
        // Here the annotation is read from clazz, but the field is read from byInstance's runtime
        // class.
        SharedKeyAnnotation annotation = clazz.getAnnotation(SharedKeyAnnotation.class);
        if (annotation == null) {
            throw new AnnotationFormatError("Annotationı yok");
        }
        // getDeclaredField finds only fields declared on that exact class, not inherited ones. A
        // null field value throws NullPointerException at toString.
        Field field = byInstance.getClass().getDeclaredField(annotation.UNIQUE_FIELD());
        field.setAccessible(true);
        String val = field.get(byInstance).toString();
        delete(annotation.KEY() + val);
    }

    public <T> void write(Class<T> clazz, Object instance) throws NoSuchFieldException, IllegalAccessException {

        // Unlike delete, the annotation comes from the instance's runtime class, and clazz is not
        // used.
        SharedKeyAnnotation annotation = instance.getClass().getAnnotation(SharedKeyAnnotation.class);
        if (annotation == null) {
            throw new AnnotationFormatError("Annotationı yok");
        }
        Field field = instance.getClass().getDeclaredField(annotation.UNIQUE_FIELD());
        field.setAccessible(true);
        String val = field.get(instance).toString();
        write(annotation.KEY() + val, instance);
    }

    public <T> T read(Class<T> clazz, Object byInstance) throws NoSuchFieldException, IllegalAccessException {
        SharedKeyAnnotation annotation = byInstance.getClass().getAnnotation(SharedKeyAnnotation.class);
        if (annotation == null) {
            throw new AnnotationFormatError("Annotationı yok");
        }
        Field field = byInstance.getClass().getDeclaredField(annotation.UNIQUE_FIELD());
        field.setAccessible(true);
        String val = field.get(byInstance).toString();
        // Only byInstance's key field has to be set. The stored JSON is decoded as clazz.
        return read(annotation.KEY() + val, clazz);
    }

    public <T> T read(String key, Class<T> classOfObject) throws JsonSyntaxException {
        // A missing key yields null JSON, and Gson returns null for null input, so the read
        // returns null.
        String jsonObj = sharedPref.getString(key, null);
        Gson gson = new Gson();
        Object result = gson.fromJson(jsonObj, (Type) classOfObject);
        // Primitives.wrap lets callers pass int.class. The boxed Integer from Gson is cast through
        // Integer.class, because int.class.cast would throw.
        return Primitives.wrap(classOfObject).cast(result);
    }

    public boolean isKeyExists(String key) {
        String jsonObj = sharedPref.getString(key, null);

        // Also true when the stored JSON is the string "null".
        return jsonObj != null;
    }

    public void delete(String key) {

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);

        editor.commit();
    }

}
