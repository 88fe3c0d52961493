package valnedex.v0;

/**
* tip xs: complexType - tag: asiguratC
*/
public class DUKAsiguratC extends DUKDataObjectRoot {

        String  _C_1 ;      //atribut
            long  _C_1_f;
        String  _C_5 ;      //atribut
            long  _C_5_f;

        public DUKAsiguratC( ValneDex pValidator ,DUKDataObjectRoot pParent ) {
                super( pValidator, pParent ) ;
        }

        /**
         * Marks the parent as having a section C and hands C_1 and C_5 to its S1.1, S1.2, S9 and
         * S80.1 checks.
         */
        public void checkTag(int pLevel) { //validare primara
             DUKAsigurat lParent = (DUKAsigurat)_parent ;

             startValidation(0);

             lParent._isTypeC = true ;

             _C_1=_validator.nextAttributeInInterval(1L , DUKConst.LONG_2 ,"C_1" , 0, 1, 1 ) ;
             _C_1_f = _validator._integerValue ;
             _C_5=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"C_5" , 0, 1, 0 ) ;
             _C_5_f = _validator._integerValue ;

             lParent._val_C_1 = _C_1_f ;
             lParent._type_S80 = _C_1_f ;
             lParent._val_S80 = _C_5_f ;

             endValidation(0);
        }

        public void aggregation(int pLevel) {
        }

        public void initialization() { //valorile NULL
            _C_1=null ;
            _C_1_f=0 ;
            _C_5=null ;
            _C_5_f=0 ;
        }
}
