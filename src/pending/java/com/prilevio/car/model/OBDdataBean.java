/*
 * Nested data holder for one OBD diagnostic run: shop, technician and vehicle details, an extra
 * vehicle block, the raw OBD readout, and a summary split into faulty and healthy systems. Nearly
 * every value, counts and statuses included, is kept as a String, so callers must parse numbers
 * themselves. Only the two qualify flags, in live data and readiness, are Integer, and they may be
 * null.
 */
package com.prilevio.car.model;

import java.util.List;

public class OBDdataBean {

    public AdditionalBean additional;
    public String comment;
    public String diagnostic_application_version;
    public String diagnostic_path;
    public String diagnostic_time;
    public InspectionObdresultsBean inspection_obdresults;
    public InspectionResultsBean inspection_results;
    public String job_nb;
    public String repair_shop_email;
    public String repair_shop_name;
    public String repair_shop_phone_number;
    public String sN;
    public String technician_name;
    public String vehicle_info;
    public String vehicle_make;
    public String vehicle_manufactured_year;
    public String vehicle_model;
    public String vehicle_odometer;
    public String vehicle_software_version;
    public String vehicle_vin;

    /**
     * Extra vehicle facts such as year, transmission, displacement, mileage, brand and plate code,
     * all kept as strings.
     */
    public static class AdditionalBean {
        public String year;
        public String carinfo;
        public String transmission;
        public String displacement;
        public String mileage;
        public String brand;
        public String platecode;
    }

    /**
     * Raw readout: MIL status in several forms, protocol, fault total and mileage with MIL on,
     * plus lists of systems, live data, readiness monitors and IUPR entries.
     */
    public static class InspectionObdresultsBean {
        public String qualify;
        public String mil_status_key_on_int;
        public String protocol;
        public String mil_status;
        public String mil_status_int;
        public String faults_total;
        public String mil_status_engine_start_int;
        public String mil_on_mileage;
        public List<SystemBean> system;
        public List<LivedataBean> livedata;
        public List<ReadinessBean> readiness;
        public List<IuprBean> iupr;

        /**
         * One system with its current and history fault lists and a list of name-value information
         * pairs.
         */
        public static class SystemBean {
            public String system_description;
            public List<FaultsCurrentBean> faults_current;
            public List<FaultsHistoryBean> faults_historyBean;

            /**
             * History and current faults share the same shape, description and code, but stay
             * separate types.
             */
            public static class FaultsHistoryBean{
                public String fault_description;
                public String fault_code;
            }

            public static class FaultsCurrentBean {
                public String fault_description;
                public String fault_code;
            }

            public List<InformationBean> information;

            public static class InformationBean{
                public String information_name;
                public String information_value;
            }
        }

        /**
         * One live data reading with value, unit and min and max bounds as strings, and a qualify
         * flag.
         */
        public static class LivedataBean {
            public Integer livedata_qualify;
            public String livedata_minvalue;
            public String livedata_name;
            public String livedata_maxvalue;
            public String livedata_value;
            public String livedata_unit;
        }

        /**
         * One readiness monitor with its status and name, plus a qualify flag.
         */
        public static class ReadinessBean {
            public String readiness_status;
            public Integer readiness_qualify;
            public String readiness_name;
        }

        /**
         * One IUPR entry, a name with its status string.
         */
        public static class IuprBean {
            public String iupr_status;
            public String iupr_name;
        }
    }

    /**
     * Summary view that splits systems into faulty ones, which carry their faults, and healthy
     * ones, which carry only a description.
     */
    public static class InspectionResultsBean {
        public List<FaultySystemBean> faulty_system;
        public List<HealthySystemBean> healthy_system;

        public static class FaultySystemBean {
            public String system_description;
            public List<FaultsBean> faults;

            /**
             * Unlike the raw fault types, each summary fault also carries a status string.
             */
            public static class FaultsBean {
                public String fault_status;
                public String fault_description;
                public String fault_code;
            }
        }

        public static class HealthySystemBean {
            public String system_description;
        }
    }
}
