package com.galdarix.uhome.starbox.utils;

import android.content.Context;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.module.user.model.CityDao;
import com.galdarix.uhome.starbox.module.user.model.CityInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LocationUtil {

  private static final String TAG ="LocationUtil";
  private static LocationUtil sLocationUtil = null;

  private CityDao mCityDao =null;
  private Context mContext;

  private LocationUtil() 
  {
    mCityDao=CityDao.getInstance();
  }

  public static LocationUtil getInstance() 
  {
    if (sLocationUtil == null) 
    {
      sLocationUtil = new LocationUtil();
    }

    return sLocationUtil;
  }
  public void setContext(Context con)
  {
    mContext=con;
  }
  /**
   * Empties the city table first, then refills it from the raw city resource and returns the
   * parsed list. If any line fails to parse, nothing is inserted, but the cities read so far are
   * still returned. One fill runs at a time: the start thread and the city list both call it.
   */
  public synchronized List<CityInfo> insertDbFromFile()
  {
    List<CityInfo> mAllCities=new ArrayList<CityInfo>();
    try 
    {
      if(mCityDao!=null)
      {
        mCityDao.deleteAllCity();//全部删除更新
        InputStream inputStream = null;
        try
        {
          inputStream = StarboxApplication.getAppContext().getResources().openRawResource(R.raw.citys);//得到数据的流
          BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
          
          String line = br.readLine();
          while(line != null)
          {
            // Each line must hold at least nine whitespace-separated fields in this order, so no
            // field may contain a space, e.g. "id nameEn nameCn districtEn districtCn provinceEn
            // provinceCn countryEn countryCn".
            String[] linestr = line.split("\\s+");
            CityInfo ci = new CityInfo();
            ci.cityId = linestr[0];
            ci.cityNameEn = linestr[1];
            ci.cityNameCn = linestr[2];// 不能有空格
            ci.districtEn = linestr[3];
            ci.districtCn = linestr[4];
            ci.provinceEn = linestr[5];
            ci.provinceCn = linestr[6];
            ci.countryEn = linestr[7];
            ci.countryCn = linestr[8];
            mAllCities.add(ci);
            line = br.readLine();// 读取下一行
          }
          mCityDao.insertCityInfo(mAllCities);//导入city表
        } catch (Exception e) {
        } finally {
          if(inputStream != null)
          {
            inputStream.close();
          }
        }
       // The count is read back from the table, not taken from the returned list.
       Logger.i(TAG,"[hiha][router]:[city] DataBase insert Success! cityList.size="+mCityDao.queryAllCityInfo().size());
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return mAllCities;
  }
}
