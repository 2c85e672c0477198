/*
 * Retrofit interface for the exercises in Test, parsed with Gson. Each method takes its full URL
 * through @Url, which overrides the Retrofit base URL. The repeat and retry variants add a fixed
 * header carrying the same key Test passes to its repeat and retry controls.
 */
package com.cs.bd.commerce.util.retrofit.test;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface TestService {

    @GET
    Call<AbResponse> getAbTest(@Url String url);

    @GET
    Call<HttpResult<List<ASubject>>> getMovie(@Url String url);


    @Headers("repeat_request_key: https://api.douban.com/v2/movie/repeat")
    @GET
    Call<HttpResult<List<ASubject>>> getMovieRepeat(@Url String url);

    @Headers("retry_after_net_ok_key: https://api.douban.com/v2/movie/retry")
    @GET
    Call<HttpResult<List<ASubject>>> getMovieRetry(@Url String url);

    /**
     * Gson fills these public fields by matching their names to JSON keys, so renaming a field
     * breaks the mapping.
     */
    class AbResponse{
        public boolean success;
        public AbDatas datas;
    }

    class AbDatas{
        public AbInfos infos;
    }

    class AbInfos{
        public List<AbCfg> cfgs;
    }

    class AbCfg{
        public int cfg_tb_id;
        public int cfg_id;
        public int plug_ins_update;

        @Override
        public String toString() {
            // One-line form of the three ids for logging.
            return String.format("{cfg_tb_id=%d, cfg_id=%d, plug_ins_update=%d}", cfg_tb_id, cfg_id, plug_ins_update);
        }
    }
}
