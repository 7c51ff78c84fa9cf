package com.garrivio.lib.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class BankRefundUtil {
    /**
     * 等额本金计算获取还款方式为等额本金的每月偿还金额
     *
     * @param total
     *            --贷款总额
     * @param rate
     *            --还款利率
     * @param number
     *            --贷款总年数
     * @return 每月偿还金额
     */
    public static ArrayList<Double> principal(int total, double rate, int number) {
        // Equal-principal schedule with one entry per month. Each month repays total/month of
        // principal plus interest on the balance still owed, so the amounts fall. Example: 120000
        // over 1 year at rate 0.06 gives 10000 of principal, a first month of 10000 + 120000*0.005
        // = 10600 and a last month of 10050. A number of 0 returns an empty list.
        int i;
        int month;
        double monthPri, monthRes, monRate;
        ArrayList<Double> monthMmoneys;

        month = number * 12;// 贷款月数
        monthPri = (double) total / month;// 每月应还本金
        monRate = resMonthRate(rate);
        // The monthly rate is rounded to 6 places before use, so the schedule is built from the
        // rounded rate. For example, 0.049/12 = 0.00408333... becomes 0.004083.
        monRate = new BigDecimal(monRate).setScale(6,
                BigDecimal.ROUND_HALF_UP).doubleValue();
        monthMmoneys = new ArrayList<Double>();

        for (i = 1; i <= month; i++) {
            monthRes = monthPri + (total - (i - 1) * monthPri) * monRate;
            // 保留两位小数
            monthRes = new BigDecimal(monthRes).setScale(2,
                    BigDecimal.ROUND_HALF_UP).doubleValue();// 四舍五入
            monthMmoneys.add(monthRes);
        }
        return monthMmoneys;

    }

    /**
     * 获取一个贷款组合的每月偿还金额
     *
     * @param gtotal
     *            --公积金贷款总额
     * @param stotal
     *            --商业贷款总额
     * @param grate
     *            --公积金还款利率
     * @param srate
     *            --商转贷还款利率
     * @param number
     *            --贷款总年数
     * @return 每月偿还金额
     */
    public static ArrayList<Double> loanPortfolioPrincipal(int gtotal,
                                                           int stotal, double grate, double srate, int number) {
        ArrayList<Double> gmoneys;// 公积金每月还款组合
        ArrayList<Double> smoneys;// 商转贷每月还款组合
        ArrayList<Double> monthmoneys;// 每月还款总额

        gmoneys = principal(gtotal, grate, number);
        smoneys = principal(stotal, srate, number);
        // The result is null when either schedule is empty, which happens when number is 0. Both
        // lists otherwise have number*12 entries, because they share number.
        if (gmoneys != null && gmoneys.size() > 0 && smoneys != null
                && smoneys.size() > 0) {
            monthmoneys = new ArrayList<Double>();
            for (int i = 0; i < gmoneys.size(); i++) {
                double gmoney = gmoneys.get(i);
                double smoney = smoneys.get(i);
                monthmoneys.add(format(smoney + gmoney));
            }
        } else {
            monthmoneys = null;
        }
        return monthmoneys;
    }

    /**
     * 等额本息计算获取还款方式为等额本息的每月偿还金额
     *
     * @param total
     *            --贷款总额
     * @param rate
     *            --还款利率
     * @param number
     *            --贷款总年数
     * @return 每月偿还金额
     */
    public static Double interest(int total, double rate, int number) {
        double monthmoney;// 每月偿还金额
        double monRate;// 月利率

        monRate = resMonthRate(rate);
        // Annuity formula P*r*(1+r)^n / ((1+r)^n - 1) with n = number*12. Example: 120000 at 0.06
        // for 1 year gives r = 0.005 and a payment of about 10327.97. rate must be non-zero: with
        // a rate of 0 the formula is 0/0, and BigDecimal throws NumberFormatException on the NaN.
        monthmoney = (total * monRate * Math
                .pow((1 + monRate), (number * 12))) / (Math.pow((1 + monRate), (number * 12)) - 1);

        // 保留两位小数
        monthmoney = new BigDecimal(monthmoney).setScale(2,
                BigDecimal.ROUND_HALF_UP).doubleValue();// 四舍五入

        return monthmoney;

    }

    /**
     * 获取一个贷款组合的每月偿还金额 公积金和商转贷的等额本息总和
     *
     * @param gtotal
     *            --公积金贷款总额
     * @param stotal
     *            --商业贷款总额
     * @param grate
     *            --公积金还款利率
     * @param srate
     *            --商转贷还款利率
     * @param number
     *            --贷款总年数
     * @return 每月偿还金额
     */
    public static Double loanPortfolioInterest(int gtotal, int stotal,
                                               double grate, double srate, int number) {
        double gmonthmoney;// 公积金每月还款
        double smonthmoney;// 商转贷按月还款
        double monthmoney;// 每月还款总额

        gmonthmoney = interest(gtotal, grate, number);
        smonthmoney = interest(stotal, srate, number);
        // Each part is already rounded to cents. The sum is formatted again to drop floating-point
        // residue.
        monthmoney = gmonthmoney + smonthmoney;

        // 保留两位小数
        monthmoney = format(monthmoney);

        return monthmoney;

    }

    /**
     * 计算月利率，传入为年利率。
     *
     * @param rate 年利率
     * @return 月利率
     */
    private static double resMonthRate(double rate) {
        // 一年12个月，先把年利率换算成月利率
        return rate / 12;
    }

    /**
     * 金额保留两位小数。
     *
     * @param money 金额
     * @return 保留两位小数后的金额
     */
    private static double format(double money) {
        // Always gives exactly two decimals, using DecimalFormat's default HALF_EVEN rounding
        // rather than the HALF_UP used elsewhere in this class.
        DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(money));
    }


}
