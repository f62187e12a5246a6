package com.sollavex.calculator.calculator.data;

import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.entity.CalcButtonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of the basic page (four columns) and of the scientific page (a six-column function
 * grid over a six-column key grid), in the order they are laid out.
 */
public class CalcDataProvider {
    private static final CalcDataProvider INSTANCE = new CalcDataProvider();

    public static CalcDataProvider getInstance() {
        return INSTANCE;
    }

    public List<CalcButtonEntity> getBasicButtonList() {
        List<CalcButtonEntity> list = new ArrayList<>();
        list.add(new CalcButtonEntity(R.drawable.basic_clear, "basic_clear", "C"));
        list.add(new CalcButtonEntity(R.drawable.basic_delete, "basic_clear", "DEL"));
        list.add(new CalcButtonEntity(R.drawable.basic_percent, "basic_other", "%"));
        list.add(new CalcButtonEntity(R.drawable.basic_divide, "basic_operation", "÷"));
        list.add(new CalcButtonEntity(R.drawable.basic_7, "basic_number", "7"));
        list.add(new CalcButtonEntity(R.drawable.basic_8, "basic_number", "8"));
        list.add(new CalcButtonEntity(R.drawable.basic_9, "basic_number", "9"));
        list.add(new CalcButtonEntity(R.drawable.basic_multiply, "basic_operation", "×"));
        list.add(new CalcButtonEntity(R.drawable.basic_4, "basic_number", "4"));
        list.add(new CalcButtonEntity(R.drawable.basic_5, "basic_number", "5"));
        list.add(new CalcButtonEntity(R.drawable.basic_6, "basic_number", "6"));
        list.add(new CalcButtonEntity(R.drawable.basic_minus, "basic_operation", "−"));
        list.add(new CalcButtonEntity(R.drawable.basic_1, "basic_number", "1"));
        list.add(new CalcButtonEntity(R.drawable.basic_2, "basic_number", "2"));
        list.add(new CalcButtonEntity(R.drawable.basic_3, "basic_number", "3"));
        list.add(new CalcButtonEntity(R.drawable.basic_plus, "basic_operation", "+"));
        list.add(new CalcButtonEntity(R.drawable.basic_sign, "basic_other", "±"));
        list.add(new CalcButtonEntity(R.drawable.basic_0, "basic_number", "0"));
        list.add(new CalcButtonEntity(R.drawable.basic_point, "basic_number", "."));
        list.add(new CalcButtonEntity(R.drawable.basic_equal, "basic_equal", "="));
        return list;
    }

    public List<CalcButtonEntity> getScientificFunctionList() {
        List<CalcButtonEntity> list = new ArrayList<>();
        list.add(new CalcButtonEntity(R.drawable.scientific_sin, "scientific_other", "sin("));
        list.add(new CalcButtonEntity(R.drawable.scientific_cos, "scientific_other", "cos("));
        list.add(new CalcButtonEntity(R.drawable.scientific_tan, "scientific_other", "tan("));
        list.add(new CalcButtonEntity(R.drawable.scientific_ln, "scientific_other", "ln("));
        list.add(new CalcButtonEntity(R.drawable.scientific_log, "scientific_other", "log("));
        list.add(new CalcButtonEntity(R.drawable.scientific_sqrt, "scientific_other", "√("));
        list.add(new CalcButtonEntity(R.drawable.scientific_square, "scientific_other", "^2"));
        list.add(new CalcButtonEntity(R.drawable.scientific_power, "scientific_other", "^"));
        list.add(new CalcButtonEntity(R.drawable.scientific_factorial, "scientific_other", "!"));
        list.add(new CalcButtonEntity(R.drawable.scientific_pi, "scientific_other", "π"));
        list.add(new CalcButtonEntity(R.drawable.scientific_e, "scientific_other", "e"));
        list.add(new CalcButtonEntity(R.drawable.scientific_percent, "scientific_other", "%"));
        return list;
    }

    public List<CalcButtonEntity> getScientificButtonList() {
        List<CalcButtonEntity> list = new ArrayList<>();
        list.add(new CalcButtonEntity(R.drawable.scientific_7, "scientific_number", "7"));
        list.add(new CalcButtonEntity(R.drawable.scientific_8, "scientific_number", "8"));
        list.add(new CalcButtonEntity(R.drawable.scientific_9, "scientific_number", "9"));
        list.add(new CalcButtonEntity(R.drawable.scientific_left_bracket, "scientific_other", "("));
        list.add(new CalcButtonEntity(R.drawable.scientific_right_bracket, "scientific_other", ")"));
        list.add(new CalcButtonEntity(R.drawable.scientific_delete, "scientific_clear", "DEL"));
        list.add(new CalcButtonEntity(R.drawable.scientific_4, "scientific_number", "4"));
        list.add(new CalcButtonEntity(R.drawable.scientific_5, "scientific_number", "5"));
        list.add(new CalcButtonEntity(R.drawable.scientific_6, "scientific_number", "6"));
        list.add(new CalcButtonEntity(R.drawable.scientific_multiply, "scientific_operation", "×"));
        list.add(new CalcButtonEntity(R.drawable.scientific_divide, "scientific_operation", "÷"));
        list.add(new CalcButtonEntity(R.drawable.scientific_clear, "scientific_clear", "C"));
        list.add(new CalcButtonEntity(R.drawable.scientific_1, "scientific_number", "1"));
        list.add(new CalcButtonEntity(R.drawable.scientific_2, "scientific_number", "2"));
        list.add(new CalcButtonEntity(R.drawable.scientific_3, "scientific_number", "3"));
        list.add(new CalcButtonEntity(R.drawable.scientific_plus, "scientific_operation", "+"));
        list.add(new CalcButtonEntity(R.drawable.scientific_minus, "scientific_operation", "−"));
        list.add(new CalcButtonEntity(R.drawable.scientific_sign, "scientific_other", "±"));
        list.add(new CalcButtonEntity(R.drawable.scientific_0, "scientific_number", "0"));
        list.add(new CalcButtonEntity(R.drawable.scientific_point, "scientific_number", "."));
        list.add(new CalcButtonEntity(R.drawable.scientific_equal, "scientific_equal", "="));
        return list;
    }
}
