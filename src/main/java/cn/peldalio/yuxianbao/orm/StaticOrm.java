/*
 * Caches reference data in the local database: a provider list kept as rows, and an insurance
 * catalogue kept as one JSON text row. findInsurances reads that text back, checks it with
 * JsonValidator and turns each top-level key into a SysInsurances through Gson. It then adds two
 * fixed entries for the vehicle tax and the compulsory insurance that the cached JSON does not
 * have to supply. Any parse error makes the whole result null rather than partial.
 */
package cn.peldalio.yuxianbao.orm;

import cn.peldalio.yuxianbao.entity.SysInsurances;
import cn.peldalio.yuxianbao.entity.SysJsonSource;
import cn.peldalio.yuxianbao.entity.SysProviders;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.JsonValidator;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticOrm {
    public static void saveSysProviders(ArrayList<SysProviders> sysProviderList) {
        // Replaces the whole table: existing providers are deleted before the new list is saved.
        DbHelper.init().deleteAll(SysProviders.class);
        DbHelper.init().saveAll(sysProviderList);
    }

    public static ArrayList<SysProviders> findSysProviders() {
        return DbHelper.init().findAll(SysProviders.class);
    }

    /**
     * 保存险种库缓存
     */
    public static void saveSysInsurances(SysJsonSource sysJsonSource) {
        // Setting 1001 before saveOrUpdate pairs with findSysInsurances, which reads the row back
        // by this same 1001 through findById, so each save replaces the one cached catalogue.
        sysJsonSource.setType(1001);
        DbHelper.init().saveOrUpdate(sysJsonSource);
    }

    /**
     * 读取险种库缓存
     */
    private static String findSysInsurances() {
        SysJsonSource vo = DbHelper.init().findById(SysJsonSource.class, 1001);
        // When no row is cached this gives null, which then goes to the validator in
        // findInsurances.
        return vo != null ? vo.getJsonSource() : null;
    }

    /**
     * 获取险种
     */
    public static Map<String, SysInsurances> findInsurances() {
        JsonValidator mJsonValidator = new JsonValidator();
        String source = findSysInsurances();

        Gson mGson = new Gson();

        Map<String, SysInsurances> valueMap = null;

        // When the validator rejects the source, the method returns null without trying to parse
        // it.
        if (!mJsonValidator.validate(source)) {
            valueMap = null;
        } else {

            try {
                JSONObject insurancesJson = new JSONObject(source);
                valueMap = new HashMap<>();
                Iterator<String> iterator = insurancesJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each key's value is turned back into JSON text and mapped by Gson, so keys
                    // in the map match the top-level keys of the cached JSON.
                    SysInsurances vo = mGson.fromJson(insurancesJson.get(key).toString(), SysInsurances.class);
                    valueMap.put(key, vo);
                }

                // 添加车船税
                SysInsurances vehicleTaxPremiumSysInsurances = new SysInsurances();
                vehicleTaxPremiumSysInsurances.setBiz("vehicleTaxPremium");
                vehicleTaxPremiumSysInsurances.setName("车船税");
                // These fixed entries are put after the parsed ones, so they replace any cached
                // entries with the same keys. For example, a source with only key "a" yields three
                // entries: "a", "vehicleTaxPremium" and "forcePremium".
                valueMap.put("vehicleTaxPremium", vehicleTaxPremiumSysInsurances);

                // 添加交强险
                SysInsurances forcePremiumSysInsurances = new SysInsurances();
                forcePremiumSysInsurances.setBiz("forcePremium");
                forcePremiumSysInsurances.setName("交强险");
                valueMap.put("forcePremium", forcePremiumSysInsurances);

                DebugUtil.i("findInsurances", mGson.toJson(valueMap));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // A single bad entry throws away the whole map, so callers see null and never a
                // partly filled one.
                valueMap = null;
            } catch (JSONException e) {
                e.printStackTrace();
                valueMap = null;
            }
        }

        return valueMap;
    }


}
