package com.briletix.kq.zhihuizhenduan.MedDataBase;

//图片传输
public class FileDataModel {

    //ID
    public Long ID;
    //创建时间
    public String CrtDate;
    //更新时间
    public String UpdDate;

    //患者姓名
    public String PatientName;
    //检查号
    public String AccessNO;
    //住院号
    public String PatientID;
    //检查类型
    public String Modality;
    //性别
    public String Gender;
    //年龄
    public Integer Age;
    //手机号
    public Long IDCard;

    //上传状态（0，未上传，1已上传）
    public Integer State;

    //删除状态  0 正常，1删除
    public Integer IsDelete;

    //检查日期
    public String StudyDate;

    //描述
    public String StudyDesc;

    //主治医生
    public String OtherName;

    //筛查米粒1
    public String BHESD1;


    //筛查米粒2
    public String BHESD2;

    //筛查米粒3
    public String BHESD3;

    //筛查米粒4
    public String BHESD4;

    //上传数量
    public int UpLoadNum = 0;


    public FileDataModel() {
    }
}
