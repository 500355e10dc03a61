/*
 * Wraps an ORMLite DAO for CarHistory rows, obtained once from the shared DatabaseHelper. It
 * offers save, delete and list operations that print SQL errors instead of throwing them. save
 * deduplicates records by their field values before writing.
 */
package cn.peldalio.yuxianbao.orm;

import cn.peldalio.yuxianbao.application.YxbApplication;
import cn.peldalio.yuxianbao.vo.CarHistory;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarHistoryDao {
	private static CarHistoryDao instance;
	
	private Dao<CarHistory,Integer> dao;
	
	private DatabaseHelper dbHelper;
	
	public CarHistoryDao(){
		try {
			dbHelper = DatabaseHelper.getHelper(YxbApplication.getContext());
			// On SQLException, dao is left null.
			dao = dbHelper.getDao(CarHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lazily creates one shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static CarHistoryDao instance(){
		if(instance==null){
			instance = new CarHistoryDao();
		}
		return instance;
	}
	
	/**
	 * 保存、更新 操作
	 * **/
	public void save(CarHistory carHistory){
		try {
			Map<String,Object> args = new HashMap<String,Object>();
			args.put("isnewcar", carHistory.getIsnewcar());
			args.put("ticket", carHistory.getTicket());
			args.put("contact", carHistory.getContact());
			args.put("phone", carHistory.getPhone());
			args.put("totalprice", carHistory.getTotalprice());
			args.put("buyyear", carHistory.getBuyyear());
			args.put("duedate", carHistory.getDuedate());
			// Finds rows whose seven listed fields all equal this record's. If any exist, the
			// first one's id is copied, so createOrUpdate updates that row instead of inserting a
			// duplicate.
			List<CarHistory> tempList = dao.queryForFieldValues(args);
			if(tempList!=null && tempList.size()>0){
				carHistory.setId(tempList.get(0).getId());
			}

			dao.createOrUpdate(carHistory);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void delete(CarHistory carHistory){
		try {
			dao.delete(carHistory);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public List<CarHistory> queryAll(){
		List<CarHistory> list = null;
		try {
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
