/*
 * Records truck attributes for drive route planning as key-value entries in the option bundle of a
 * single TruckOptionsImpl. Each builder setter turns an Attribute constant into a key with
 * OptionKeys.keyOf and stores the value, writing enums as their ordinal ints. The TruckOptionsImpl
 * getters read the same keys back with defaults of 0, 0F or false and turn ordinals back into
 * enums through NavEnum.fromOrdinal. build() hands out that one options object, so setters called
 * afterwards still change it.
 */
package com.tencent.navix.core.common.builders;

import com.tencent.gaya.foundation.api.comps.models.OptionsModel;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;
import com.tencent.navix.api.plan.OptionKeys;

public class TruckOptionsBuilder implements DriveRoutePlanOptions.TruckOptions.Builder {

    /**
     * Created once per builder and returned by build() without copying; it is public, so outside
     * code can also reach its bundle.
     */
    public final TruckOptionsImpl options;

    public TruckOptionsBuilder() {
        // The options object exists from the start, so build() never returns null even when no
        // setter was called.
        this.options = new TruckOptionsImpl();
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions build() {
        // Returns the same instance every time, so two builds from one builder share the same
        // attributes.
        return options;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setAxisCount(int axisCount) {
        // Stored as an int, matching the int 0 default that getAxisCount() reads it with.
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.AxisCount), axisCount);
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setAxisLoad(float axisLoad) {
        // Float attributes such as this one pair with a 0F default in their getter.
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.AxisLoad), axisLoad);
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setEmissionStandard(DriveRoutePlanOptions.TruckOptions.EmissionStandard emissionStandard) {
        // Only the ordinal is kept, so the stored number depends on the enum's declaration order;
        // a null argument throws NullPointerException here.
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.EmissionStandard), emissionStandard.ordinal());
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setEnergyType(DriveRoutePlanOptions.TruckOptions.EnergyType energyType) {
        // The int written here is what getEnergyType() hands to fromOrdinal with
        // EnergyType.values(), so both sides must use the same enum.
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.EnergyType), energyType.ordinal());
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setFunctionType(DriveRoutePlanOptions.TruckOptions.FunctionType functionType) {
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.FunctionType), functionType.ordinal());
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setHeight(float height) {
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.Height), height);
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setIgnoreWeight(boolean ignoreWeight) {
        // Stored as a boolean and read back by ignoreWeight() with default false.
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.IgnoreWeight), ignoreWeight);
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setLength(float length) {
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.Length), length);
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setLoad(float load) {
        // Writes only the Load attribute; Weight and IgnoreWeight are set through their own
        // methods.
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.Load), load);
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setNeedExperienceRoute(boolean needExperienceRoute) {
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.NeedExperienceRoute), needExperienceRoute);
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setPassType(DriveRoutePlanOptions.TruckOptions.PassType passType) {
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.PassType), passType.ordinal());
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setPlateColor(DriveRoutePlanOptions.TruckOptions.PlateColor plateColor) {
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.PlateColor), plateColor.ordinal());
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setTrailerType(DriveRoutePlanOptions.TruckOptions.TrailerType trailerType) {
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.TrailerType), trailerType.ordinal());
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setTruckType(DriveRoutePlanOptions.TruckOptions.TruckType truckType) {
        // Chained calls work because every setter returns this builder rather than the options.
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.TruckType), truckType.ordinal());
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setWeight(float weight) {
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.Weight), weight);
        return this;
    }

    @Override
    public DriveRoutePlanOptions.TruckOptions.Builder setWidth(float width) {
        options.asBundle().set(OptionKeys.keyOf(DriveRoutePlanOptions.TruckOptions.Attribute.Width), width);
        return this;
    }

    /**
     * Read-only view over the bundle inherited from OptionsModel; it has no fields of its own, and
     * every getter reads one attribute key.
     */
    public static class TruckOptionsImpl extends OptionsModel implements DriveRoutePlanOptions.TruckOptions {

        @Override
        public int getAxisCount() {
            return asBundle().get(OptionKeys.keyOf(Attribute.AxisCount), 0);
        }

        @Override
        public float getAxisLoad() {
            return asBundle().get(OptionKeys.keyOf(Attribute.AxisLoad), 0F);
        }

        @Override
        public EmissionStandard getEmissionStandard() {
            // Takes the int written by setEmissionStandard, or 0 if none was, and passes it with
            // EmissionStandard.values() to NavEnum.fromOrdinal; the same pattern serves every enum
            // getter below.
            return NavEnum.fromOrdinal(EmissionStandard.values(), asBundle().get(OptionKeys.keyOf(Attribute.EmissionStandard), 0));
        }

        @Override
        public EnergyType getEnergyType() {
            return NavEnum.fromOrdinal(EnergyType.values(), asBundle().get(OptionKeys.keyOf(Attribute.EnergyType), 0));
        }

        @Override
        public FunctionType getFunctionType() {
            return NavEnum.fromOrdinal(FunctionType.values(), asBundle().get(OptionKeys.keyOf(Attribute.FunctionType), 0));
        }

        @Override
        public float getHeight() {
            // Read with a 0F default, the same float type that setHeight stores.
            return asBundle().get(OptionKeys.keyOf(Attribute.Height), 0F);
        }

        @Override
        public float getLength() {
            return asBundle().get(OptionKeys.keyOf(Attribute.Length), 0F);
        }

        @Override
        public float getLoad() {
            return asBundle().get(OptionKeys.keyOf(Attribute.Load), 0F);
        }

        @Override
        public PassType getPassType() {
            return NavEnum.fromOrdinal(PassType.values(), asBundle().get(OptionKeys.keyOf(Attribute.PassType), 0));
        }

        @Override
        public PlateColor getPlateColor() {
            return NavEnum.fromOrdinal(PlateColor.values(), asBundle().get(OptionKeys.keyOf(Attribute.PlateColor), 0));
        }

        @Override
        public TrailerType getTrailerType() {
            return NavEnum.fromOrdinal(TrailerType.values(), asBundle().get(OptionKeys.keyOf(Attribute.TrailerType), 0));
        }

        @Override
        public TruckType getTruckType() {
            // With no setTruckType call, this decodes the default 0 rather than reporting that no
            // type was chosen.
            return NavEnum.fromOrdinal(TruckType.values(), asBundle().get(OptionKeys.keyOf(Attribute.TruckType), 0));
        }

        @Override
        public float getWeight() {
            return asBundle().get(OptionKeys.keyOf(Attribute.Weight), 0F);
        }

        @Override
        public float getWidth() {
            return asBundle().get(OptionKeys.keyOf(Attribute.Width), 0F);
        }

        @Override
        public boolean ignoreWeight() {
            // Boolean getters are named without a get prefix but read their keys the same way,
            // defaulting to false.
            return asBundle().get(OptionKeys.keyOf(Attribute.IgnoreWeight), false);
        }

        @Override
        public boolean needExperienceRoute() {
            return asBundle().get(OptionKeys.keyOf(Attribute.NeedExperienceRoute), false);
        }
    }
}
