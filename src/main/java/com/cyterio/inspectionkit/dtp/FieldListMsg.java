/*
 * Pairs the raw payload bytes with their decoded FieldList. When dumped, it prints the base header
 * and then each field. Each value is formatted by its type. Unitless water-content and
 * oil-luminousness values are remapped through lookup tables, and a tire-position field becomes a
 * position code. One MsgValue instance is reused and posted for every field in the loop. A
 * position seen earlier therefore carries into later posts, and subscribers that keep the object
 * see it change.
 */
package com.cyterio.inspectionkit.dtp;

import android.annotation.SuppressLint;

import com.cyterio.inspectionkit.dtp.metadata.LuminousValue;
import com.cyterio.inspectionkit.dtp.metadata.MsgValue;
import com.cyterio.inspectionkit.dtp.metadata.ValueField;
import com.cyterio.inspectionkit.dtp.metadata.ValueType;
import com.cyterio.inspectionkit.dtp.metadata.ValueUnit;
import com.cyterio.inspectionkit.dtp.metadata.WaterContentValue;
import com.cyterio.inspectionkit.rxbus.EventType;
import com.cyterio.inspectionkit.rxbus.RxBus;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Objects;

/**
 * A binary message whose payload has also been decoded into a FieldList. dump() prints each field
 * and posts every field except position and text fields on RxBus event 7.
 */
public class FieldListMsg extends BinaryMsg {
    private final FieldList fieldList;

    public FieldListMsg(byte[] data, FieldList fieldList) {
        super(data);
        this.fieldList = fieldList;
    }

    public FieldList getFieldList() {
        return fieldList;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void dump() {
        super.dump();
        System.out.format("   field list (format: %s):\n", fieldList.getFormat() == FieldList.FORMAT_BINARY ?
                "binary" : "text");
        //轮胎数据缓存
        MsgValue value=new MsgValue();
        //遍历字段列表
        for(FieldList.Field field :fieldList) {
            // An unregistered value type makes requireNonNull throw NullPointerException, which
            // ends the whole dump.
            ValueType valueType = Objects.requireNonNull(ValueType.getValueTypeByIdentifier(field.getValueType()));
            // Unit 0 means no unit and skips the lookup; any other unregistered unit throws.
            ValueUnit valueUnit = field.getValueUnit() == 0 ? null : Objects.
                    requireNonNull(ValueUnit.getValueUnitByIdentifier(field.getValueUnit()));
            String valueString = "";
            switch (field.getValueType()) {
                case ValueType.FLOAT32:
                case ValueType.FLOAT64:
                    // Locale.ROOT keeps a dot decimal separator so Float.parseFloat below can read
                    // the string back; %f gives six decimals, e.g. 2.5 becomes 2.500000.
                    valueString = String.format(Locale.ROOT, "%f", field.getFloatValue());
                    break;
                case ValueType.STRING:
                    valueString = field.getStringValue();
                    break;
                default:
                    valueString = String.format("%d", field.getIntValue());
                    break;
            }
            System.out.println("===================================");
            System.out.format("     field id: %d (%s)\n", field.getId(), field.getName());
            System.out.format("         type: %d (%s)\n", field.getValueType(), valueType.getName());
            // valueUnit is dereferenced only when the unit is nonzero, the same condition under
            // which it was left null above.
            System.out.format("         unit: %d (%s)\n", field.getValueUnit(),
                    field.getValueUnit() == 0 ? "none" : valueUnit.getName());
            System.out.format("        value: %s\n", valueString);
            //无单位的含水量和亮度字段转换为对应的值
            if(field.getId()==ValueField.water_content_level && field.getValueUnit()==0){
                // Both remaps parse the formatted text as an int, so these fields must carry an
                // integer type; a float value printed as 3.000000 would throw
                // NumberFormatException.
                int waterValue=Integer.parseInt(valueString);
                valueString=String.valueOf(WaterContentValue.getValueBy(waterValue));
            }
            else if(field.getId()==ValueField.engine_oil_luminousness&&field.getValueUnit()==0){
                int light=Integer.parseInt(valueString);
                int luminous=LuminousValue.getValueBy(light);
                valueString=String.valueOf(luminous);
            }
            //判断字段是轮胎位置
            if(field.getId()==ValueField.tire_pos){
                //转换轮胎位置枚举对应的字符串
                int position =Integer.parseInt(valueString);
                // Codes outside 1 to 4 set nothing, so the shared MsgValue keeps whatever position
                // code it already had.
                switch(position){
                    case 1:
                        value.setPositionCode("fl");
                        break;
                    case 2:
                        value.setPositionCode("rl");
                        break;
                    case 3:
                        value.setPositionCode("fr");
                        break;
                    case 4:
                        value.setPositionCode("rr");
                        break;
                }
            }
            else if(field.getValueType()!=ValueType.STRING){
                //其它字段
                value.setId(field.getId());
                //转换压力值为浮点数
                float pressure=Float.parseFloat(valueString);
                // Tread depth is lowered by 1.2 before posting; e.g. 5.0 becomes 3.8f, which
                // widens to about 3.7999999523 in the posted string.
                if(field.getId()==ValueField.tread_depth){
                    pressure-=1.2f;
                }
                double postedPressure = pressure;
                //保留两位小数后不大于0时取0.01
                BigDecimal b = new BigDecimal(postedPressure);
                // Only the test uses the value rounded half-up to two places; the posted string
                // keeps the unrounded double. Anything rounding to 0.00 or below is replaced, e.g.
                // 0.004 or -0.5 post 0.01, while 0.3 posts its own widened value.
                if(!(b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() > 0))postedPressure=0.01d;
                //填充轮胎压力缓存
                value.setValue(String.valueOf(postedPressure));
                //发送数据
                RxBus.getDefault().post(EventType.TYPE_RELOAD_HARDWARE_DATA,value);
            }
            System.out.println();
        }
    }
}
