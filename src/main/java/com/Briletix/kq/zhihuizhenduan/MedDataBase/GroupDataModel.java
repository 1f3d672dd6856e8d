/*
 * Mutable holder for one BHosCheckESDetail row, filled field by field by GroupDBManager. Boxed
 * fields such as ID and AiCode stay null until set, while the int PrintNo starts at zero.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

public class GroupDataModel {
        public Long ID;
        public String CrtDate;
        public String UpdDate;
        public Long BHosCheckESID;
        public String PatientID;
        public String AccessNO;
        public String State;
        public int PrintNo;
        public String FileType;
        public String FilePath;
        public String AiPosition;
        public Integer AiCode;
        public String AiProbability;
        public String IsShowAI;
        public String IsDelete;
        public String BHESD1;
        public String BHESD2;
        public String BHESD3;
        public String BHESD4;
    }
