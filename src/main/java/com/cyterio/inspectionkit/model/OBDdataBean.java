/*
 * Data holder for one OBD diagnostic report: job and device identifiers, workshop and technician
 * details, diagnosis metadata, vehicle fields and a comment, plus three nested sections.
 * AdditionalBean carries extra vehicle details, InspectionResultsBean splits systems into faulty
 * ones with their fault lists and healthy ones, and InspectionObdresultsBean carries MIL status,
 * per-system information with current and history faults, live data readings, readiness monitors
 * and IUPR rows. All nested classes are static, so each can be created without an enclosing report
 * object.
 */
package com.cyterio.inspectionkit.model;

import java.util.List;

public class OBDdataBean {

    /**
     * 问题编号
     */
    public String job_nb;
    public String sN;
    /**
     * 修理厂名称
     */
    public String repair_shop_name;

    /**
     * repair_shop_phone_number
     */
    public String repair_shop_phone_number;
    /**
     * 修理厂邮箱
     */
    public String repair_shop_email;
    /**
     * 技师名字
     */
    public String technician_name;

    /**
     * Diagnosis metadata is kept as plain strings; no date or path format is enforced here.
     */
    public String diagnostic_time;
    public String diagnostic_path;
    public String diagnostic_application_version;

    /**
     * Every vehicle field is a string, so odometer and year must be parsed before any arithmetic
     * or comparison.
     */
    public String vehicle_vin;
    public String vehicle_make;
    public String vehicle_model;
    public String vehicle_manufactured_year;
    public String vehicle_odometer;
    public String vehicle_software_version;
    public String vehicle_info;


    public String comment;

    /**
     * additional
     */

    public AdditionalBean additional;

    /**
     * inspection_results
     */

    public InspectionResultsBean inspection_results;

    /**
     * inspection_obdresults
     */

    public InspectionObdresultsBean inspection_obdresults;

    /**
     * Extra vehicle details, all kept as strings, including a zero-like mileage or year.
     */
    public static class AdditionalBean {
        /**
         * plate_code : 请输入车牌号码
         * brand : 0
         * displacement : 0L
         * mileage : 0
         * year : 0
         * carInfo : NULL
         * Transmission : AUTOMATIC
         */

        public String platecode;
        public String brand;
        public String displacement;
        public String mileage;
        public String year;
        public String carinfo;
        public String transmission;//变速箱

    }

    /**
     * faulty_system lists each failing system with its faults, while healthy_system lists only
     * system descriptions.
     */
    public static class InspectionResultsBean {
        /**
         * faulty_system : [{}]
         * healthy_system : [{"system_description":""}]
         */

        public List<FaultySystemBean> faulty_system;
        public List<HealthySystemBean> healthy_system;

        /**
         * One failing system: its description plus every fault recorded for it.
         */
        public static class FaultySystemBean {
            /**
             * system_description :
             * faults : [{"fault_code":"","fault_status":"","fault_description":""}]
             */

            public String system_description;
            public List<FaultsBean> faults;

            /**
             * A single fault as code, status and description text, none of them validated here.
             */
            public static class FaultsBean {
                /**
                 * fault_code :
                 * fault_status :
                 * fault_description :
                 */

                public String fault_code;
                public String fault_status;
                public String fault_description;
            }
        }

        public static class HealthySystemBean {
            /**
             * system_description :
             */

            public String system_description;
        }
    }

    /**
     * Counters such as faults_total and mil_on_mileage are strings here, so they need parsing
     * before any numeric comparison.
     */
    public static class InspectionObdresultsBean {
        /**
         * protocol : protocol
         * mil_status : mil_status
         * mil_status_int : 10
         * mil_status_key_on_int : 10
         * mil_status_engine_start_int : 10
         * qualify : qualify_value
         * faults_total : 10
         * mil_on_mileage : 60
         */
        public String protocol;
        public String mil_status;
        public String mil_status_int;
        public String mil_status_key_on_int;
        public String mil_status_engine_start_int;
        public String qualify;
        public String faults_total;
        public String mil_on_mileage;

        /**
         * system
         * livedata
         * readiness
         * iupr
         */

        public List<SystemBean> system;
        public List<LivedataBean> livedata;
        public List<ReadinessBean> readiness;
        public List<IuprBean> iupr;

        /**
         * One entry per system, with name-value information rows and separate current and history
         * fault lists.
         */
        public static class SystemBean {
            /**
             * system_description : system_description
             * information : [{"information_value":"information_value","information_name":"information_name"}]
             * faults_current : [{"fault_description":"fault_description","fault_code":"fault_code"}]
             * faults_historyBean : [{"fault_description":"fault_description","fault_code":"fault_code"}]
             */

            public String system_description;
            public List<InformationBean> information;
            public List<FaultsCurrentBean> faults_current;
            public List<FaultsHistoryBean> faults_historyBean;

            public static class InformationBean {
                public String information_value;
                public String information_name;
            }

            public static class FaultsCurrentBean {
                public String fault_description;
                public String fault_code;
            }

            public static class FaultsHistoryBean {
                public String fault_description;
                public String fault_code;
            }
        }

        /**
         * A live reading with value, bounds and unit as strings; livedata_qualify is a boxed
         * Integer, so it can be null when no verdict is given.
         */
        public static class LivedataBean {
            public String livedata_maxvalue;
            public String livedata_minvalue;
            public Integer livedata_qualify;
            public String livedata_name;
            public String livedata_unit;
            public String livedata_value;
        }

        /**
         * Readiness monitor row; readiness_qualify is boxed too and can be null.
         */
        public static class ReadinessBean {
            public String readiness_name;
            public Integer readiness_qualify;
            public String readiness_status;
        }

        /**
         * IUPR row holding only a name and a status text.
         */
        public static class IuprBean {
            public String iupr_name;
            public String iupr_status;
        }
    }
}
