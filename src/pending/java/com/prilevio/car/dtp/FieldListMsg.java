/*
 * Carries a binary message's raw bytes together with its parsed field list, and extends the base
 * dump to print each field. While printing, numeric values are also normalised and posted on the
 * RxBus under code 8 in one shared MsgValue, so dump both logs and publishes readings.
 */
package com.prilevio.car.dtp;

import com.prilevio.car.dtp.metadata.LuminousValue;
import com.prilevio.car.dtp.metadata.MsgValue;
import com.prilevio.car.dtp.metadata.ValueType;
import com.prilevio.car.dtp.metadata.ValueUnit;
import com.prilevio.car.dtp.metadata.WaterContentValue;
import com.prilevio.car.rxbus.RxBus;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * message with field list
 */
public class FieldListMsg extends BinaryMsg {

    private final FieldList fieldList;

    /**
     * constructs msg with specified data and field list.
     * @param data msg data
     * @param fieldList field list
     */
    public FieldListMsg(byte[] data, FieldList fieldList) {
        super(data);
        this.fieldList = fieldList;
    }

    /**
     * get field list.
     * @return field list.
     */
    public FieldList getFieldList() {
        return this.fieldList;
    }

    /**
     * dump the msg to console
     */
    @Override
    public void dump() {
        super.dump();
        System.out.format("   field list (format: %s):\n", this.fieldList.getFormat() == FieldList.FORMAT_BINARY ? "binary" : "text");
        // The same object is posted for every field after its id and value are overwritten, so a
        // position code set by an earlier field 200 stays on it.
        MsgValue msgValue = new MsgValue();
        for (FieldList.Field field : this.fieldList) {
            ValueType valueType = ValueType.getValueTypeByIdentifier(field.getValueType());
            // Unit 0 means no unit, so the lookup is skipped and the printout says none rather
            // than unknown.
            ValueUnit valueUnit = field.getValueUnit() == 0 ? null :
                    ValueUnit.getValueUnitByIdentifier(field.getValueUnit());
            String value;
            // Types 50 and 51 print the double with Locale.ROOT, so the decimal separator is a dot
            // that Float.parseFloat below can read back; 60 prints the string; anything else
            // prints the long.
            switch (field.getValueType()) {
                // float value types
                case 50:
                case 51:
                    value = String.format(Locale.ROOT, "%f", field.getFloatValue());
                    break;

                // string value type
                case 60:
                    value = field.getStringValue();
                    break;

                default:
                    value = String.format("%d", field.getIntValue());
            }
            System.out.println("===================================");
            System.out.format("     field id: %d (%s)\n", field.getId(), field.getName());
            System.out.format("         type: %d (%s)\n", field.getValueType(), valueType != null ? valueType.getName() : "unknown");
            System.out.format("         unit: %d (%s)\n", field.getValueUnit(), field.getValueUnit() == 0 ? "none" : (valueUnit != null ? valueUnit.getName() : "unknown"));
            System.out.format("        value: %s\n", value);
            // A string field may hold null; it is printed but not parsed or posted.
            if (value == null) {
                System.out.println();
                continue;
            }
            try {
                // Unitless fields 101 and 301 go through their lookup classes first;
                // Integer.parseInt takes only whole-number text, so other text ends in the catch.
                if(field.getId() == 101 && field.getValueUnit() == 0){
                    value = String.valueOf(WaterContentValue.getValueBy(Integer.parseInt(value)));
                }else if(field.getId() == 301 && field.getValueUnit() == 0){
                    value = String.valueOf(LuminousValue.getValueBy(Integer.parseInt(value)).intValue());
                }
                // Codes 1 to 4 set a position code and nothing is posted; other codes leave the
                // position unchanged.
                if (field.getId() == 200) {
                    switch (Integer.parseInt(value)) {
                        case 1:
                            msgValue.setPositionCode("fl");
                            break;
                        case 2:
                            msgValue.setPositionCode("rl");
                            break;
                        case 3:
                            msgValue.setPositionCode("fr");
                            break;
                        case 4:
                            msgValue.setPositionCode("rr");
                            break;
                    }
                } else {
                    msgValue.setId(field.getId());
                    float value1 = Float.parseFloat(value);
                    if (field.getId() == 201){
                        value1 -= 1.2F;
                    }
                    double d = value1;
                    // If the value rounded half-up to two decimals is not above zero, 0.01 is
                    // posted instead: 0.004 rounds to 0.00 and posts 0.01, while 0.006 rounds to
                    // 0.01 and posts its own unrounded value.
                    if (!(new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() > 0)){
                        d = 0.01;
                    }
                    msgValue.setValue(String.valueOf(d));
                    RxBus.getDefault().post(8, msgValue);
                }
            } catch (NumberFormatException e) {
                // Only this field's conversion and post are skipped; the loop goes on.
                System.out.format("        value %s is not numeric\n", value);
            }
            System.out.println();
        }
    }
}
