/*
 * Keeps a fixed pool of upload IPs with adjustable weights and picks one at random, favouring
 * higher weights. getRandomIpBean sorts the pool by weight, shifts the weights so none is
 * negative, gives the top 80 percent each an integer range sized by its weight, and draws a number
 * to choose one. Callers report results back through addWeight and reduceWeight on the returned
 * bean. Every weight change and every pick holds the same static lock in IpBean.
 */
package com.cs.statistic.connect;

import android.support.annotation.NonNull;

import com.cs.statistic.utiltool.UtilTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class IpSwitchController {
    /**
     * A shared static pool, filled once here and reordered in place by each pick; no shown code
     * adds or removes entries afterwards.
     */
    private static ArrayList<IpBean> sIpBeanList = new ArrayList<>();

    static {
        // All 23 entries start at weight 100, and the stable sort keeps insertion order among
        // equal weights, so the first pick is uniform over the first 18 entries listed.
        sIpBeanList.add(new IpBean("203.0.113.194", 100));
        sIpBeanList.add(new IpBean("203.0.113.195", 100));
        sIpBeanList.add(new IpBean("203.0.113.196", 100));
        sIpBeanList.add(new IpBean("203.0.113.197", 100));
        sIpBeanList.add(new IpBean("203.0.113.198", 100));
        sIpBeanList.add(new IpBean("203.0.113.199", 100));
        sIpBeanList.add(new IpBean("203.0.113.200", 100));
        sIpBeanList.add(new IpBean("203.0.113.201", 100));
        sIpBeanList.add(new IpBean("203.0.113.202", 100));
        sIpBeanList.add(new IpBean("203.0.113.203", 100));
        sIpBeanList.add(new IpBean("203.0.113.204", 100));
        sIpBeanList.add(new IpBean("203.0.113.205", 100));
        sIpBeanList.add(new IpBean("203.0.113.206", 100));
        sIpBeanList.add(new IpBean("203.0.113.207", 100));
        sIpBeanList.add(new IpBean("203.0.113.208", 100));
        sIpBeanList.add(new IpBean("203.0.113.209", 100));
        sIpBeanList.add(new IpBean("203.0.113.210", 100));
        sIpBeanList.add(new IpBean("203.0.113.211", 100));
        sIpBeanList.add(new IpBean("203.0.113.212", 100));
        sIpBeanList.add(new IpBean("203.0.113.213", 100));
        sIpBeanList.add(new IpBean("203.0.113.214", 100));
        sIpBeanList.add(new IpBean("203.0.113.215", 100));
        sIpBeanList.add(new IpBean("203.0.113.216", 100));
    }

    /**
     * 按权重从权重较高的ip中随机选取一个
     *
     * @return 选中的ip，没有可选时返回null
     */
    public static IpBean getRandomIpBean() {
        synchronized (IpBean.sLock) {
            // Collections.sort is stable and compareTo orders by descending weight, so index 0 is
            // the heaviest.
            Collections.sort(sIpBeanList);

            // 排序后最后一个权重最小，若为负则整体上移，使最小权重为0
            IpBean minBean = sIpBeanList.get(sIpBeanList.size() - 1);
            int subllBase = 0;
            if (minBean.getWeight() < 0) {
                subllBase = Math.abs(minBean.getWeight());
            }

            // Example: weights 5, 0, -3 become 8, 3, 0. The shift is permanent, so later successes
            // and failures accumulate from the shifted values.
            if (subllBase > 0) {
                for (int i = 0; i < sIpBeanList.size(); i++) {
                    IpBean tmpBean = sIpBeanList.get(i);
                    tmpBean.addWeightOffset(subllBase);
                }
            }

            int size = sIpBeanList.size();
            int maxNum = 0, endNum = 0, nowNum = 0;
            try {
                // With 23 IPs, 22 * 0.8 truncates to 17, so indices 0 to 17 (the 18 heaviest) can
                // be chosen and the last 5 never are.
                endNum = (int) ((double) (size - 1) * 0.8);// 只取80%的ip数占比
                for (int i = 0; i <= endNum; i++) {
                    IpBean bean = sIpBeanList.get(i);
                    bean.mLeftBorder = 0;
                    bean.mRightBorder = 0;

                    if (i > 0) {
                        IpBean preBean = sIpBeanList.get(i - 1);
                        bean.mLeftBorder = preBean.mRightBorder + 1;
                    }
                    // Each bean covers mWeight + 1 consecutive integers, so a weight-0 bean still
                    // has one slot. With all weights at 100, bean i covers i*101 to i*101+100 and
                    // maxNum ends at 1818.
                    bean.mRightBorder = bean.mLeftBorder + bean.mWeight;
                    maxNum = bean.mRightBorder + 1;
                }
            } catch (Throwable throwable) {
                // Any failure while building the ranges is rethrown as
                // IllegalMonitorStateException, and the original cause is dropped.
                throw new IllegalMonitorStateException();
            }

            // 打印各ip的权重
            if (UtilTool.isEnableLog()) {
                for (int i = 0; i < sIpBeanList.size(); i++) {
                    IpBean bean = sIpBeanList.get(i);
                    UtilTool.logStatic("ip: " + bean.mIp + " -- weight: " + bean.mWeight);
                }
            }
            IpBean randIpBean = null;
            // The ranges run contiguously from 0 to maxNum - 1, so the draw falls in exactly one
            // eligible bean's range.
            if (maxNum > 0) {
                int randomNum = new Random().nextInt(maxNum);
                for (int i = 0; i <= endNum; i++) {
                    IpBean bean = sIpBeanList.get(i);
                    if (randomNum >= bean.mLeftBorder && randomNum <= bean.mRightBorder) {
                        randIpBean = bean;
                        break;
                    }
                }
            }
            return randIpBean;
        }
    }


    /**
     * Pairs an IP with a weight; the border fields are scratch values rewritten by each
     * getRandomIpBean call.
     */
    public static class IpBean implements Comparable<IpBean> {
        private String mIp;
        private int mWeight;

        private int mLeftBorder; // 按照权重分开使用时的左边界
        private int mRightBorder; // 按照权重分开使用时的右边界
        /**
         * A class-wide monitor shared by all beans and by getRandomIpBean, so weight updates never
         * interleave with a sort or a range build.
         */
        private static byte[] sLock = new byte[0];

        public IpBean(String ip, int weight) {
            mIp = ip;
            mWeight = weight;
        }

        public int getWeight() {
            return mWeight;
        }

        public String getIp() {
            return mIp;
        }

        /**
         * Lowering stops at Integer.MIN_VALUE and raising at Integer.MAX_VALUE, so a long run of
         * results cannot wrap the int.
         */
        public void reduceWeight() {
            synchronized (sLock) {
                if (mWeight > Integer.MIN_VALUE) {
                    mWeight--;
                }
            }
        }

        public void addWeight() {
            synchronized (sLock) {
                if (mWeight < Integer.MAX_VALUE) {
                    mWeight++;
                }
            }
        }


        public void addWeightOffset(int offset) {
            synchronized (sLock) {
                mWeight += offset;
            }
        }


        // 按权重降序排列
        @Override
        public int compareTo(@NonNull IpBean other) {
            // Returns 1 when the other weight is larger, which puts heavier beans first; equal
            // weights compare as 0.
            return other.mWeight > mWeight ? 1 : (other.mWeight < mWeight ? -1 : 0);
        }
    }
}
