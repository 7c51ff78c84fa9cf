package com.garrivio.app.chat.global;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns Chinese characters into pinyin for the name filter, from a small table of common
 * characters; other characters are kept as they are.
 */
public class CharacterParser {

    private static final String TABLE = "a:阿啊 ai:爱艾 an:安 bai:白百 bao:宝包 bei:北贝 bin:斌 bing:冰兵 bo:波博 cai:蔡才 "
            + "cao:曹 chen:陈晨 cheng:成程城 chun:春 dong:东董 du:杜 fang:方芳 fei:飞 feng:冯风峰 fu:付傅 gang:刚 gao:高 "
            + "guo:郭国 hai:海 han:韩涵 hao:浩 he:何和 hong:红洪 hu:胡 hua:华 huang:黄 hui:辉慧 jia:佳家 jian:建 jiang:江姜 "
            + "jie:杰洁 jin:金 jing:静晶 jun:军君 kai:凯 lan:兰 lei:雷磊 li:李丽利 liang:梁亮 lin:林 ling:玲 liu:刘 long:龙 "
            + "lu:陆卢路 luo:罗 ma:马 mei:梅美 meng:孟 min:敏 ming:明 na:娜 peng:彭鹏 ping:平萍 qi:齐琪 qiang:强 qin:秦 "
            + "qing:青清 shan:山 shen:沈 sheng:胜 shi:石史 song:宋 su:苏 sun:孙 tang:唐 tao:陶涛 tian:田 ting:婷 wang:王 "
            + "wei:魏伟卫 wen:文 wu:吴武 xia:夏 xiang:向 xiao:肖小 xie:谢 xin:新欣 xu:徐许 yan:严燕 yang:杨阳 ye:叶 yi:一 "
            + "ying:英 yong:勇 yu:于余宇雨 yuan:袁 yun:云 zeng:曾 zhang:张 zhao:赵 zheng:郑 zhi:志 zhong:钟 zhou:周 zhu:朱 ";
    private static CharacterParser sInstance;
    private final Map<Character, String> mTable = new HashMap<Character, String>();

    private CharacterParser() {
        for (String entry : TABLE.trim().split(" ")) {
            int colon = entry.indexOf(':');
            for (char c : entry.substring(colon + 1).toCharArray()) {
                mTable.put(c, entry.substring(0, colon));
            }
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /** "张伟" gives "zhangwei": each known character as its pinyin. */
    public String getSelling(String chs) {
        StringBuilder builder = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String pinyin = mTable.get(c);
            builder.append(pinyin != null ? pinyin : String.valueOf(c));
        }
        return builder.toString();
    }
}
