/*
 * Reads and saves the local login token on the IO dispatcher. Passing null to saveLocalToken
 * clears the stored token instead of inserting one.
 */
package com.selrimex.toolapp.repos

import app.storage.LoginTokenDao
import com.selrimex.toolapp.models.LoginToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TokenRepo(private val loginTokenDao: LoginTokenDao) {
    suspend fun getLocalToken() : LoginToken? {
        return withContext(Dispatchers.IO) {
            loginTokenDao.getToken()
        }
    }

    suspend fun saveLocalToken(token: LoginToken?) {
        withContext(Dispatchers.IO) {
            if(token != null) {
                loginTokenDao.insert(token)
            } else {
                loginTokenDao.clear()
            }
        }
    }
}
