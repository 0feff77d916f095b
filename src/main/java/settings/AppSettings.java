/*
 * Exposes ten app settings as typed getters and setters on one static AppSettings instance, all
 * stored in a single SharedPreferences file. Each setting is a DelegatedPreferences object built
 * from the shared preferences and a default value. Each getter and setter passes this object and
 * the matching KProperty from the properties array to that delegate. The static blocks run in
 * textual order: properties is filled first, then the instance is built, and building it loads the
 * preferences at once.
 */
package settings;

import android.content.SharedPreferences;

import com.meldavia.buildmeup.prefs.DelegatedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AppSettings {
    /**
     * Wraps SharedPrefsProvider.instance. The constructor calls getPrefs once per delegate, so the
     * first call loads the preferences during construction rather than on the first setting read.
     */
    public final Lazy<SharedPreferences> prefsLazy;
    public final DelegatedPreferences<Boolean> showFloorPref;
    public final DelegatedPreferences<Boolean> showTridentPref;
    public final DelegatedPreferences<Integer> backgroundColorPref;
    public final DelegatedPreferences<Boolean> showBudgetButtonPref;
    public final DelegatedPreferences<Float> mainBudgetPref;
    public final DelegatedPreferences<Float> redBudgetPref;
    public final DelegatedPreferences<Float> yellowBudgetPref;
    public final DelegatedPreferences<Float> greenBudgetPref;
    public final DelegatedPreferences<Float> blueBudgetPref;
    public final DelegatedPreferences<Float> heightBudgetPref;
    public static final KProperty[] properties;

    public AppSettings() {
        // This assignment must come before the getPrefs calls below. Otherwise prefsLazy is still
        // null and the first getPrefs call throws a NullPointerException.
        this.prefsLazy = LazyKt.lazy(SharedPrefsProvider.instance);
        this.showFloorPref = new DelegatedPreferences<>(getPrefs(), Boolean.TRUE);
        this.showTridentPref = new DelegatedPreferences<>(getPrefs(), Boolean.FALSE);
        // Unlike the other non-boolean settings, the background colour takes an int default of 0,
        // not a Float.
        this.backgroundColorPref = new DelegatedPreferences<>(getPrefs(), 0);
        this.showBudgetButtonPref = new DelegatedPreferences<>(getPrefs(), Boolean.FALSE);
        this.mainBudgetPref = new DelegatedPreferences<>(getPrefs(), Float.valueOf(0));
        this.redBudgetPref = new DelegatedPreferences<>(getPrefs(), Float.valueOf(0));
        this.yellowBudgetPref = new DelegatedPreferences<>(getPrefs(), Float.valueOf(0));
        this.greenBudgetPref = new DelegatedPreferences<>(getPrefs(), Float.valueOf(0));
        this.blueBudgetPref = new DelegatedPreferences<>(getPrefs(), Float.valueOf(0));
        // heightBudget is the only float setting whose default is 1. The other five budgets
        // default to 0.
        this.heightBudgetPref = new DelegatedPreferences<>(getPrefs(), Float.valueOf(1));
    }

    public static final AppSettings getInstance() {
        return instance;
    }

    public final SharedPreferences getPrefs() {
        return this.prefsLazy.getValue();
    }

    public final boolean getShowFloor() {
        // Each getter and setter pair uses the same index into properties, matching the order of
        // refs in the static block. Changing an index on one side only pairs a delegate with the
        // wrong property.
        return this.showFloorPref.getValue(this, properties[0]);
    }

    public final void setShowFloor(boolean value) {
        this.showFloorPref.setValue(this, properties[0], value);
    }

    public final boolean getShowTrident() {
        return this.showTridentPref.getValue(this, properties[1]);
    }

    public final void setShowTrident(boolean value) {
        this.showTridentPref.setValue(this, properties[1], value);
    }

    /**
     * Backed by a DelegatedPreferences<Integer>, so the boxed value from the delegate is unboxed
     * to int on return.
     */
    public final int getBackgroundColor() {
        return this.backgroundColorPref.getValue(this, properties[2]);
    }

    public final void setBackgroundColor(int value) {
        this.backgroundColorPref.setValue(this, properties[2], value);
    }

    public final boolean getShowBudgetButton() {
        return this.showBudgetButtonPref.getValue(this, properties[3]);
    }

    public final void setShowBudgetButton(boolean value) {
        this.showBudgetButtonPref.setValue(this, properties[3], value);
    }

    /**
     * Returns the stored float, or 0 from the delegate's default when nothing has been saved.
     */
    public final float getMainBudget() {
        return this.mainBudgetPref.getValue(this, properties[4]);
    }

    public final void setMainBudget(float value) {
        this.mainBudgetPref.setValue(this, properties[4], value);
    }

    public final float getRedBudget() {
        return this.redBudgetPref.getValue(this, properties[5]);
    }

    public final void setRedBudget(float value) {
        this.redBudgetPref.setValue(this, properties[5], value);
    }

    public final float getYellowBudget() {
        return this.yellowBudgetPref.getValue(this, properties[6]);
    }

    public final void setYellowBudget(float value) {
        this.yellowBudgetPref.setValue(this, properties[6], value);
    }

    public final float getGreenBudget() {
        return this.greenBudgetPref.getValue(this, properties[7]);
    }

    public final void setGreenBudget(float value) {
        this.greenBudgetPref.setValue(this, properties[7], value);
    }

    public final float getBlueBudget() {
        return this.blueBudgetPref.getValue(this, properties[8]);
    }

    public final void setBlueBudget(float value) {
        this.blueBudgetPref.setValue(this, properties[8], value);
    }

    public final float getHeightBudget() {
        return this.heightBudgetPref.getValue(this, properties[9]);
    }

    public final void setHeightBudget(float value) {
        this.heightBudgetPref.setValue(this, properties[9], value);
    }

    // Property references handed to the preference delegates, one per setting.
    static {
        KProperty[] refs = new KProperty[10];
        refs[0] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "showFloor", "getShowFloor()Z", 0));
        refs[1] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "showTrident", "getShowTrident()Z", 0));
        refs[2] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "backgroundColor", "getBackgroundColor()I", 0));
        refs[3] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "showBudgetButton", "getShowBudgetButton()Z", 0));
        refs[4] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "mainBudget", "getMainBudget()F", 0));
        refs[5] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "redBudget", "getRedBudget()F", 0));
        refs[6] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "yellowBudget", "getYellowBudget()F", 0));
        refs[7] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "greenBudget", "getGreenBudget()F", 0));
        refs[8] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "blueBudget", "getBlueBudget()F", 0));
        refs[9] = Reflection.property1(new PropertyReference1Impl(AppSettings.class, "heightBudget", "getHeightBudget()F", 0));
        properties = refs;
    }

    /**
     * Forwards to the static instance, so callers reach the same object through either
     * AppSettings.getInstance() or AppSettings.Companion.getInstance().
     */
    public static final class Companion {
        public final AppSettings getInstance() {
            return AppSettings.getInstance();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final AppSettings instance;

    public static final Companion Companion;

    static {
        // This block runs after the properties block, so properties is already set before the
        // constructor or any getter uses it.
        Companion = new Companion(null);
        // Building the instance calls SharedPrefsProvider, which needs App.Companion.getInstance()
        // to return a Context. The App context must therefore exist before this class is first
        // initialised.
        instance = new AppSettings();
    }
}
